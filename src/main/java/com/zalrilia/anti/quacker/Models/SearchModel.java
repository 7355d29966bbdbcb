/*
 * Describes a paged query for Gson to write as JSON: a page number and page size, plus lists of
 * item objects under "Filters" and "Sorts". No bounds are checked on page or pageSize.
 */
package com.zalrilia.anti.quacker.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchModel {
    @SerializedName("Page")
    @Expose
    private Integer page;
    @SerializedName("PageSize")
    @Expose
    private Integer pageSize;
    /**
     * Starts as null rather than an empty list. By default Gson omits null fields, so an unset
     * list leaves its key out entirely instead of sending [].
     */
    @SerializedName("Filters")
    @Expose
    private List<item> filters = null;
    @SerializedName("Sorts")
    @Expose
    private List<item> sorts = null;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public List<item> getFilters() {
        return filters;
    }

    public void setFilters(List<item> filters) {
        this.filters = filters;
    }

    public List<item> getSorts() {
        return sorts;
    }

    public void setSorts(List<item> sorts) {
        this.sorts = sorts;
    }
}
