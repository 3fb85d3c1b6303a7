/*
 * Serializable entrance goods line holding one nullable Integer style id.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;

public class EntranceGoodsDetail implements Serializable {
    public Integer StyleId;
}
