/*
 * Holds the list of item categories, each with a display name, a mapping key and a set of id
 * strings. The constructor fills six defaults in a fixed order, each with its own empty id set.
 * getCategories returns the stored list itself, so any change made through it, like a call to
 * setCategories, is seen by every later reader.
 */
package com.mivetia.auction.common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryConfig {
    private List<Category> categories;

    public CategoryConfig() {
        categories = new ArrayList<>();
        categories.add(new Category("Блоки", "block", new HashSet<String>()));
        categories.add(new Category("Оружие", "weapon", new HashSet<String>()));
        categories.add(new Category("Броня", "armor", new HashSet<String>()));
        categories.add(new Category("Еда", "food", new HashSet<String>()));
        categories.add(new Category("Зелья", "potion", new HashSet<String>()));
        categories.add(new Category("Разное", "misc", new HashSet<String>()));
    }

    public List<Category> getCategories() { return categories; }
    public void setCategories(List<Category> c) { this.categories = c; }

    public static class Category {
        private String name;
        private String defaultMapping;
        private Set<String> ids;

        /**
         * ids is stored as given, so addId writes into the caller's set and throws
         * UnsupportedOperationException if that set is read-only.
         */
        public Category(String name, String defaultMapping, Set<String> ids) {
            this.name = name;
            this.defaultMapping = defaultMapping;
            this.ids = ids;
        }

        public String getName() { return name; }
        public String getDefaultMapping() { return defaultMapping; }
        public Set<String> getIds() { return ids; }

        public void setName(String n) { this.name = n; }
        public void setDefaultMapping(String m) { this.defaultMapping = m; }
        public void addId(String id) { this.ids.add(id); }
    }
}
