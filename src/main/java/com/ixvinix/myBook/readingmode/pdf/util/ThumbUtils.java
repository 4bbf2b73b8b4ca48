/*
 * Static helpers for page thumbnails: copying one stream into another, building per-page file
 * names, and turning a source file name into a thumbnail URL. GetTWMThumbURL splits the source
 * name at its first and last underscores. It then loads a base URL from properties into a shared
 * static field, only while that field is still empty, and appends a folder path built by
 * getDestFolderPath.
 */
package com.ixvinix.myBook.readingmode.pdf.util;

import android.content.Context;

import com.ixvinix.myBook.core.common.util.PropertiesModel;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class ThumbUtils {

	public enum WRITINGMODE{
		/** 從左至右書寫模式*/
		WRITINGMODE_LEFT_TO_RIGHT,
		/** 從右至左書寫模式*/
		WRITINGMODE_RIGHT_TO_LEFT,
	};

	/**
	 * Empty until the first GetTWMThumbURL call fills it from properties; later calls reuse the
	 * cached value.
	 */
	private static String PDFThumbURI = "";

	public static void CopyStream(InputStream inputStream, OutputStream outputStream)
	{
		try
		{
			final int bufferSize=1024;
			byte[] bytes = new byte[bufferSize];
			for (;;)
			{
				int count = inputStream.read(bytes, 0, bufferSize);
				// read returns -1 at end of stream, which ends the loop; any exception from read
				// or write is rethrown as a RuntimeException.
				if (count == -1)
					break;
				outputStream.write(bytes, 0, count);
			}
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	public static String [] GetFileNameArray(String fileNamePrefix, int pageCount)
	{
		String [] fileNameArray = new String[pageCount];
		int index = 0;
		while (index < pageCount)
		{
			// Page numbers start at 1: prefix "book" with 3 pages gives book_P1, book_P2 and
			// book_P3, and a pageCount of 0 gives an empty array.
			fileNameArray[index] = fileNamePrefix + "_P" + String.valueOf(index+1);
			index++;
		}

		return fileNameArray;
	}
	
	public static String GetTWMThumbURL(String source_file, Context context){
		// The text before the first underscore is the file, and the tail from the last underscore
		// keeps the underscore itself, so "a_b_c" gives "a" and "_c"; a name with no underscore
		// makes substring throw.
		int collectionIndex = source_file.indexOf("_");
		String file = source_file.substring(0, collectionIndex);
		
		int index = source_file.lastIndexOf("_");
		String fileName = source_file.substring(index, source_file.length());
		
		if(PDFThumbURI.length() == 0){
			PDFThumbURI = PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL");
		}
		
		return PDFThumbURI + getDestFolderPath(file, fileName);
	}
	
	private static String getDestFolderPath(String fileName, String subPath){

		//去掉最後3個字符
		String fileParentName = fileName.substring(0, fileName.length() - 3);
		// fileName needs at least 12 characters, with digits from position 8 up to the last three.
		// For example, "ABCDEFGH1234XYZ" gives the folder ABCDEFGH, the number 1234 and the
		// destination (1234/1000+1)*1000 = 2000; anything shorter throws from substring or
		// Integer.valueOf.
		String fileOtherName = fileName.substring(fileName.length() - 3);
		//取第8個以後的字符
		String subFileName = fileParentName.substring(8, fileParentName.length());
		//取第1-8個字符
		String folderName = fileParentName.substring(0, 8);
		//目錄名
		String destFolderName = String.valueOf((Integer.valueOf(subFileName) / 1000 + 1) * 1000);

		// The parent name and the last three characters rejoin into fileName, so the path reads
		// images_trf/folder/destination/fileName/pdf/fileName plus subPath plus .jpg.
		return File.separator + "images_trf" + File.separator + folderName + File.separator + destFolderName + 
				File.separator + fileParentName + fileOtherName + File.separator + "pdf" + File.separator + fileName + subPath + ".jpg";
	}
	
	public static String GetFileNameFromThumbURL(String fileName, String threeNum){
		// Plain concatenation of the two arguments.
		return fileName + threeNum;
	}
}
