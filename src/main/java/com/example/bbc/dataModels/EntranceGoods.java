/*
 * Serializable entrance goods record holding a list of details, each with a style id.
 */
package com.example.bbc.dataModels;

import java.io.Serializable;
import java.util.List;

public class EntranceGoods implements Serializable {
    public List<EntranceGoodsDetail> EntranceGoodsDetails;
}
