/*
 * Holds the common reply fields, code and msg, which every typed response inherits.
 */
package com.zenrilia.shufaapp.global.requests.base;

public class HttpResponse extends AppJsonObject{

    /** 
     * 错误码 
     */  
    public int code;  
    /** 
     * 描述内容 
     */  
    public String msg;  
}
