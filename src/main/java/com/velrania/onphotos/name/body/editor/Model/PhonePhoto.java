package com.velrania.onphotos.name.body.editor.Model;

/**
 * One image found on the device: its MediaStore id, folder name and file path.
 */
public class PhonePhoto {
  private int id;
  private String albumName;
  private String photoUri;

  public int getId() {
    return this.id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setAlbumName(String albumName) {
    this.albumName = albumName;
  }

  public String getPhotoUri() {
    return this.photoUri;
  }

  public void setPhotoUri(String photoUri) {
    this.photoUri = photoUri;
  }
}
