/*
 * Adds page size, sort field and direction, and a page number that starts at 1 to the common
 * request fields.
 */
package com.zalnotia.meeu.network.bean;

public class BasePageReq extends BaseReq {
    /**
     * 每页展示多少条
     */
    public Integer pageSize;

    /**
     * 排序字段
     */
    public String sort;

    /**
     * 排序方式
     */
    public String sortCollation;

    /**
     * 分页起始位置
     */
    public Integer pageNo = 1;
}
