/*
 * Album folder with an id, name, cover path and its photos. It is Serializable, and Photo is as
 * well, so the whole folder with its photos can be serialized together.
 */
package com.tz.nsb.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录
 */
public class PhotoDirectory implements Serializable {
	private String id;
	private String name;//目录名称
	private String coverPath;//封面图片路径
	/**
	 * Starts as an empty list, so getPhotos does not return null unless setPhotos is given null.
	 * getPhotos returns this same list, so adding to it changes the folder.
	 */
	private List<Photo> photos = new ArrayList<Photo>();//目录下的图片
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCoverPath() {
		return coverPath;
	}
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	public List<Photo> getPhotos() {
		return photos;
	}
	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}
}
