/*
 * Request body with no fields, for calls that send nothing.
 */
package com.zalnotia.meeu.network.bean;

public class EmptyReq {
}
