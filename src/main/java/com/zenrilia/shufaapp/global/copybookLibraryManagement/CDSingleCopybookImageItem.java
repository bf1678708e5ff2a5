/*
 * Describes a Room entity for the downloaded single-character images of a copybook. Each row
 * records the source image id, the author id and name, the character, the image's position and the
 * local image path, tied to a copybook row by copybook_id. newImageItem builds rows from download
 * results, and CDCopybookDao inserts them and reads them back sorted by file_index. The declared
 * foreign key cascades deletion of a copybook row to its images.
 */
package com.zenrilia.shufaapp.global.copybookLibraryManagement;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import com.zenrilia.shufaapp.global.requests.copybook.models.SingleCopybookImageDownloadItem;

import java.io.Serializable;

/**
 * The foreign key's parent column is cd_copybook_table.copybook_id with onDelete CASCADE, so
 * deleting a copybook also removes every image row that references it.
 */
@Entity(tableName = CDSingleCopybookImageItem.TABLE_NAME,
        foreignKeys = @ForeignKey(
                entity = CDCopybookItem.class,
        parentColumns = CDCopybookItem.COPYBOOK_ID_COLUMN,
        childColumns = CDSingleCopybookImageItem.COPYBOOK_ID_COLUMN,
        onDelete = ForeignKey.CASCADE)
)
public class CDSingleCopybookImageItem implements Serializable {

    /*                                       *\
    *  CDSingleCopybookImageItem stores       *
    *   downloaded SingleCopybookImageItems   *
    \*                                        */

    //table name
    public static final String TABLE_NAME  = "cd_single_copybook_image_table";

    //column names
    private static final String ID_COLUMN = "id";
    private static final String IMAGE_ID_COLUMN = "image_id";
    private static final String AUTHOR_ID_COLUMN = "author_id";
    private static final String AUTHOR_COLUMN = "author";
    private static final String CN_CHAR_COLUMN = "cn_char";
    /**
     * This constant is public because CDCopybookDao orders fetchSingleCopybookImages by it.
     */
    public static final String FILE_INDEX_COLUMN = "file_index";
    private static final String IMAGE_PATH_COLUMN = "image_path";
    public static final String COPYBOOK_ID_COLUMN = "copybook_id";

    /**
     * With autoGenerate, an id of 0 at insert time tells Room to assign the next rowid.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "image_id")
    private int image_id;

    @ColumnInfo(name = "author_id")
    private int author_id;

    @ColumnInfo(name = "author")
    private String author;

    @ColumnInfo(name = "cn_char")
    private String cn_char;

    /**
     * Holds the position passed to newImageItem and is the sort key when images are fetched.
     */
    @ColumnInfo(name = "file_index")
    private int file_index;

    @ColumnInfo(name = "image_path")
    private String image_path;

    /**
     * The index backs both the lookup by copybook in the DAO and the foreign-key cascade, which
     * would otherwise scan the whole table.
     */
    @ColumnInfo(name = "copybook_id", index = true)
    private int copybookId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCn_char() {
        return cn_char;
    }

    public void setCn_char(String cn_char) {
        this.cn_char = cn_char;
    }

    public int getFile_index() {
        return file_index;
    }

    public void setFile_index(int file_index) {
        this.file_index = file_index;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getCopybookId() {
        return copybookId;
    }

    public void setCopybookId(int copybookId) {
        this.copybookId = copybookId;
    }

    /**
     * The id is left at 0 so Room generates it on insert. The download item supplies only the
     * image id and character; the author, position, local path and copybook id come from the
     * caller.
     */
    public static CDSingleCopybookImageItem newImageItem(SingleCopybookImageDownloadItem singleCopybookImageDownloadItem, int author_id, String author, int index, String image_path, int copybookId) {
        CDSingleCopybookImageItem cdSingleCopybookImageItem = new CDSingleCopybookImageItem();
        cdSingleCopybookImageItem.image_id = singleCopybookImageDownloadItem.getId();
        cdSingleCopybookImageItem.author_id = author_id;
        cdSingleCopybookImageItem.author = author;
        cdSingleCopybookImageItem.cn_char = singleCopybookImageDownloadItem.getCn_char();
        cdSingleCopybookImageItem.file_index = index;
        cdSingleCopybookImageItem.image_path = image_path;
        cdSingleCopybookImageItem.copybookId = copybookId;

        return cdSingleCopybookImageItem;
    }
}
