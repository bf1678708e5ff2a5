/*
 * Lists the six price-range filters, each with a raw string, a display label in yuan and numeric
 * bounds, plus prices(), which the filter dialog uses to build its price buttons in declaration
 * order.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.mallSearchFilterDialog;

import java.util.ArrayList;

public enum MallSearchFilterPrice {
    price0to20("price0to20"), price20to50("price20to50"), price50to100("price50to100"),
    price100to200("price100to200"), price200to500("price200to500"), price500above("price500above");

    private String rawString;
    public String getRawString() {
        return rawString;
    }

    MallSearchFilterPrice(String rawString) {
        this.rawString = rawString;
    }

    /**
     * Every constant has a case, so the fallback label is reached only by a constant added without
     * one.
     */
    public String title() {
        switch (this) {
            case price0to20:
                return "0-20元";
            case price20to50:
                return "20-50元";
            case price50to100:
                return "50-100元";
            case price100to200:
                return "100-200元";
            case price200to500:
                return "200-500元";
            case price500above:
                return "500元以上";
        }
        return "未知";
    }

    /**
     * Returns the lower bound as an Integer boxed into Number, for example 50 for price50to100.
     */
    public Number startPrice() {
        switch (this) {
            case price0to20:
                return (Number) 0;
            case price20to50:
                return (Number) 20;
            case price50to100:
                return (Number) 50;
            case price100to200:
                return (Number) 100;
            case price200to500:
                return (Number) 200;
            case price500above:
                return (Number) 500;
        }
        return null;
    }

    /**
     * Returns the upper bound, for example 100 for price50to100; price500above returns null
     * because its range has no upper limit.
     */
    public Number endPrice() {
        switch (this) {
            case price0to20:
                return (Number) 20;
            case price20to50:
                return (Number) 50;
            case price50to100:
                return (Number) 100;
            case price100to200:
                return (Number) 200;
            case price200to500:
                return (Number) 500;
            case price500above:
                return null;
        }
        return null;
    }

    /**
     * Builds a new list on each call, in the same order as the constants; button positions in the
     * dialog follow this order.
     */
    public static ArrayList<MallSearchFilterPrice> prices() {
        ArrayList<MallSearchFilterPrice> array = new ArrayList<>();
        array.add(price0to20);
        array.add(price20to50);
        array.add(price50to100);
        array.add(price100to200);
        array.add(price200to500);
        array.add(price500above);
        return array;
    }
}
