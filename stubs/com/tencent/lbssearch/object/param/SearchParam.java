/*
 * Stand-in for the Tencent place-search client's search request (com.tencent.lbssearch.object.param): a
 * keyword searched in a city (Region) or around a point (Nearby), one page at a time.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

    /** Where to search. */
    public static class Boundary {
    }

    public static class Region extends Boundary {
        String city;

        public Region poi(String city) {
            this.city = city;
            return this;
        }
    }

    public static class Nearby extends Boundary {
        Location point;
        int radius;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int radius) {
            this.radius = radius;
            return this;
        }
    }

    String keyword;
    Boundary boundary;
    int pageIndex;
    int pageSize;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Boundary boundary) {
        this.boundary = boundary;
        return this;
    }

    public SearchParam page_index(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SearchParam page_size(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
