/*
 * Opens the Album library's image picker, full-screen gallery and camera through static helpers.
 * Picker and camera results come back through the caller's Action, while the gallery returns
 * nothing to the caller.
 */
package com.teldavio.utils;

import android.content.Context;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.GalleryAlbumWrapper;
import com.yanzhenjie.album.api.ImageCameraWrapper;
import com.yanzhenjie.album.api.ImageMultipleWrapper;

import java.util.ArrayList;

public class AlbumUtils {

    /**
     * Opens a multi-select picker with an in-picker camera, three thumbnails per row and at most
     * nine images. alreadyPhoto is passed as the checked list, so earlier choices show as already
     * selected.
     */
    public static void addPhoto(
            Context context,
            ArrayList<AlbumFile> alreadyPhoto,
            Action<ArrayList<AlbumFile>> action) {
        Album.image(context) // Image selection.
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(9)
                .checkedList(alreadyPhoto)
                .onResult(action)
                .start();
    }

    public static void photoClick(Context context,ArrayList<AlbumFile> list,int position) {
        Album.galleryAlbum(context)
                .checkable(false)
                .checkedList(list)
                .currentPosition(position)
                .start();
    }

    public static void takePhoto(Context context, Action<String> actionSuccess) {
        Album.camera(context) // Camera function.
                .image() // Take Photo.
                .onResult(actionSuccess)
                .start();
    }



}
