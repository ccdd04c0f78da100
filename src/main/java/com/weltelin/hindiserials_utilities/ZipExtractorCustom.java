/*
 * Extracts a zip into a folder: unzip walks the entries in order, making folders for directory
 * entries and the parent folders of each file before copying its bytes. An IOException stops
 * extraction and is only printed, so files written earlier remain.
 */
package com.weltelin.hindiserials_utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of a zip file under a folder, making the folders the entries name.
 */
public class ZipExtractorCustom {
	
	private String zipFile;
	private String location;
	
	public ZipExtractorCustom(String zipFile, String location)
	{
		this.zipFile = zipFile;
		this.location = location;
	}
	
	public void unzip()
	{
		try
		{
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry entry;
			byte[] buffer = new byte[4096];
			while((entry = zin.getNextEntry()) != null)
			{
				File target = new File(location, entry.getName());
				if(entry.isDirectory())
				{
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				int count;
				// read returns -1 at the end of the current entry, not of the whole zip, so this
				// loop copies one file.
				while((count = zin.read(buffer)) != -1)
				{
					out.write(buffer, 0, count);
				}
				out.close();
			}
			zin.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
