package com.welnoria.app.view.photos;

import java.io.Serializable;

/**
 * Serializable, so implementing classes must keep all their fields serializable too.
 */
public interface Photos extends Serializable {

	int getImgCurrentPage();
	
	int getImgPageCount();

	String getImgDesp();

	String getImgId();

	String getImgName();

	String getImgUrl();
}
