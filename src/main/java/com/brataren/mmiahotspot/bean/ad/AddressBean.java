/*
 * Two-level tree: the root holds provinces, each province holds a name, a selected flag and a list
 * of cities, and each city holds a name and a selected flag.
 */
package com.brataren.mmiahotspot.bean.ad;

import java.util.List;

/**
 * 省市地区树，供地址选择框使用。
 */
public class AddressBean {
    private List<ProvincesBean> provinces;

    public List<ProvincesBean> getProvinces() {
        return provinces;
    }

    public static class ProvincesBean {
        private String name;
        /**
         * The selected flags have getters only, so they keep whatever value was filled in and
         * default to false.
         */
        private boolean selected;
        private List<CitiesBean> cities;

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public List<CitiesBean> getCities() {
            return cities;
        }

        public static class CitiesBean {
            private String name;
            private boolean selected;

            public String getName() {
                return name;
            }

            public boolean isSelected() {
                return selected;
            }
        }
    }
}
