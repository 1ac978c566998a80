/*
 * Paged reply of GroupInfo, shaped like the check-in list reply: data holds the rows and a total
 * kept apart from the list size. The code and the total are boxed and may be null.
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class DiscussGroupListResponse {
    private Integer code;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<GroupInfo> rows;
        private Integer total;

        public List<GroupInfo> getRows() {
            return rows;
        }

        public Integer getTotal() {
            return total;
        }
    }
}
