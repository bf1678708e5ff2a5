package com.zenrilia.shufaapp.global.copybookLibraryManagement;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Records, per copybook, whether its downloaded originals are the watermark-free version.
 */
@Entity(tableName = CDCopybookWatermark.TABLE_NAME)
public class CDCopybookWatermark {

    //table name
    public static final String TABLE_NAME  = "cd_copybook_watermark_table";

    //column names
    public static final String ID_COLUMN                  = "id";
    /**
     * The column is book_id, not the field name, so queries must name it through this constant or
     * that literal.
     */
    public static final String COPYBOOK_ID_COLUMN         = "book_id";
    public static final String IS_REMOVE_WATERMARK_COLUMN = "is_remove_watermark";

    /**
     * With autoGenerate, an id of 0 on insert lets Room assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID_COLUMN)
    private int id;

    @ColumnInfo(name = COPYBOOK_ID_COLUMN)
    private int bookId;

    /**
     * 1 when the downloaded images have no watermark, otherwise 0.
     */
    @ColumnInfo(name = IS_REMOVE_WATERMARK_COLUMN)
    private int isRemoveWatermark;

    /**
     * Room reads and writes the private fields through these accessors.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getIsRemoveWatermark() {
        return isRemoveWatermark;
    }

    public void setIsRemoveWatermark(int isRemoveWatermark) {
        this.isRemoveWatermark = isRemoveWatermark;
    }
}
