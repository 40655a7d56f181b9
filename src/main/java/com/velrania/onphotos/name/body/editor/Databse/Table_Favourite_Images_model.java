/*
 * Holds one Favourite_Images row: its integer id, its stored byte array and its image path, with
 * getters and setters.
 */
package com.velrania.onphotos.name.body.editor.Databse;

public class Table_Favourite_Images_model {


    public Integer id;
    public String imagePath;
    /**
     * Filled from the image_url blob column; the getter and setter hand over the same array
     * object, not a copy.
     */
    public byte[] imageUrl;

    /**
     * Argument order (id, bytes, path) matches the column order getFavourite reads.
     */
    public Table_Favourite_Images_model(Integer id,byte[] imageUrl,String imagePath)
    {
        this.id=id;
        this.imagePath=imagePath;
        this.imageUrl=imageUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public byte[] getImage_url() {
        return imageUrl;
    }

    public void setImage_url(byte[] image_url) {
        this.imageUrl = image_url;
    }

    public String getImage_Path() {
        return imagePath;
    }

    public void setImage_Path(String imagePath) {
        this.imagePath = imagePath;
    }

}
