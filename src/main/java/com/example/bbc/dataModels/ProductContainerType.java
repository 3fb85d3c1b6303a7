package com.example.bbc.dataModels;

import android.content.Context;

import com.example.bbc.ipos.R;
import com.example.bbc.modules.State;

import java.io.Serializable;

public class ProductContainerType implements Serializable {
    public Integer ProductContainerTypeId;
    /**
     * The ProductContainer.Types entry this type stands for.
     */
    public ProductContainer.Types Code;

    /**
     * The entry of State.Instance.productContainerTypes for the type, or null when it is not listed.
     */
    public static ProductContainerType getProductContainerType(ProductContainer.Types productContainerType) {
        for (ProductContainerType type : State.Instance.productContainerTypes) {
            if (type.Code == productContainerType)
                return type;
        }
        return null;
    }

    public String getCodeString(Context context) {
        return context.getResources().getStringArray(R.array.ProductContainerTypes)[Code.ordinal()];
    }
}
