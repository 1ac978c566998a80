/*
 * Paged reply of DakaGroupInfo. Data holds one list of rows and a total kept apart from the list
 * size. The code and the total are boxed, so either may be null.
 */
package com.sy.westudy.group.bean;

import java.util.List;

public class DakaGroupListResponse {
    private Integer code;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<DakaGroupInfo> rows;
        private Integer total;

        public List<DakaGroupInfo> getRows() {
            return rows;
        }

        public Integer getTotal() {
            return total;
        }
    }
}
