/*
 * Persists mall search keywords in UserDefault under three fixed keys: one recommended keyword
 * string, a hot keyword list and a search history list. Each list is stored as a single string
 * with its entries joined by the sep marker. The getters split that string back, trim each piece
 * and drop empty ones. Every setter writes the value and then calls synchronize. History is
 * written only through addSearchHistoryKey, removeSearchHistoryKey and clearSearchHistoryKeys, and
 * each of them reads the current list, edits it and saves it whole.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchInput.common;

import com.zenrilia.shufaapp.global.UserDefault;

import java.util.ArrayList;

public class MallSearchKeysManager
{
    static public String getMallSearchRecKeywords()
    {
        String recKeywords = UserDefault.standard().stringValue("mall_search_rec_keywords_key");
        // A missing value falls back to a fixed default string; a stored value is returned
        // unchanged.
        if (recKeywords == null) {
            recKeywords = "狼毫小楷";
        }
        return recKeywords;
    }

    static public void setMallSearchRecKeywords(String recKeywords)
    {
        // Null is ignored, so the stored value is kept. Note that setString takes the value first
        // and the key second.
        if (recKeywords != null) {
            UserDefault.standard().setString(recKeywords, "mall_search_rec_keywords_key");
            UserDefault.standard().synchronize();
        }
    }


    static public ArrayList<String> getMallSearchHotKeywordsList()
    {
        ArrayList<String> list = new ArrayList<>();
        String hotKeywordsString = UserDefault.standard().stringValue("mall_search_hot_keywords_list_key");
        // A missing or blank stored string gives an empty list, never null.
        if (hotKeywordsString != null && hotKeywordsString.trim().length() > 0) {
            String[] keywords = hotKeywordsString.trim().split(sep);
            for (int i = 0; i<keywords.length; i++)
            {
                String keyword = keywords[i].trim();
                // Empty pieces are dropped, so a stored "a" + sep + " " + sep + "b" reads back as
                // [a, b].
                if (keyword.length() > 0) {
                    list.add(keyword);
                }
            }
        }
        return list;
    }

    static public void setMallSearchHotKeywordsList(ArrayList<String> list)
    {
        if (list == null) {
            return;
        }
        // Entries are trimmed and joined with sep between them but not after the last one, so [a,
        // b] becomes a + sep + b. A keyword that itself contains the sep text would read back as
        // two entries.
        StringBuffer buffer = new StringBuffer();
        int count = list.size();
        int index = 0;
        for (String str : list) {
            buffer.append(str.trim());
            if (index != count - 1) {
                buffer.append(sep);
            }
            index++;
        }
        // An empty list stores an empty string, which the getter reads back as an empty list.
        String hotKeywordstring = buffer.toString().trim();
        UserDefault.standard().setString(hotKeywordstring, "mall_search_hot_keywords_list_key");
        UserDefault.standard().synchronize();
    }


    static public ArrayList<String> getMallSearchHistoryKeywordsList()
    {
        ArrayList<String> list = new ArrayList<>();
        String hotKeywordsString = UserDefault.standard().stringValue("mall_search_history_keywords_list_key");
        if (hotKeywordsString != null && hotKeywordsString.trim().length() > 0) {
            String[] keywords = hotKeywordsString.trim().split(sep);
            for (int i = 0; i<keywords.length; i++)
            {
                String keyword = keywords[i].trim();
                if (keyword.length() > 0) {
                    list.add(keyword);
                }
            }
        }
        return list;
    }

    /**
     * Private, so history changes go through the add, remove and clear methods below.
     */
    static private void setMallSearchHistoryKeywordsList(ArrayList<String> list)
    {
        if (list == null) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        int count = list.size();
        int index = 0;
        for (String str : list) {
            buffer.append(str.trim());
            if (index != count - 1) {
                buffer.append(sep);
            }
            index++;
        }
        String hotKeywordstring = buffer.toString().trim();
        UserDefault.standard().setString(hotKeywordstring, "mall_search_history_keywords_list_key");
        UserDefault.standard().synchronize();
    }

    /**
     * Moves key to the front and drops any earlier copy, so it is never listed twice. The list is
     * then cut to maxHistoryCount (10), dropping the oldest entries. Stored entries are trimmed,
     * so the earlier copy is looked up by the trimmed key.
     */
    static public void addSearchHistoryKey(String key)
    {
        ArrayList<String> list = getMallSearchHistoryKeywordsList();
        int index = list.indexOf(key.trim());
        if (index >= 0) {
            list.remove(index);
        }
        list.add(0, key);
        while (list.size() > maxHistoryCount) {
            list.remove(list.size() - 1);
        }
        setMallSearchHistoryKeywordsList(list);
    }
    static public void removeSearchHistoryKey(String key)
    {
        ArrayList<String> list = getMallSearchHistoryKeywordsList();
        // The key is not trimmed here, so it must equal a stored entry, which is already trimmed.
        // When nothing matches, nothing is written.
        int index = list.indexOf(key);
        if (index >= 0) {
            list.remove(index);

            setMallSearchHistoryKeywordsList(list);
        }
    }
    static public void clearSearchHistoryKeys()
    {
        // Saving an empty list stores an empty string, which reads back as no history.
        setMallSearchHistoryKeywordsList(new ArrayList<String>());
    }



    /**
     * Cap used by addSearchHistoryKey; for example, with 10 entries stored, adding a new key drops
     * the last one.
     */
    private static int maxHistoryCount = 10;
    /**
     * Separator placed between stored list entries; split treats it as a regular expression.
     */
    private static final String sep = "kphyzatjydip";
}
