package com.weltelin.hindiserials_utilities;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

/**
 * Would decrypt the app's encrypted assets with the key the licence server hands out. Those assets
 * are hidden resources that this build does not decode, so every call reports that the content
 * could not be decrypted and the caller keeps it as it is.
 */
public class AESEncrypter {
	
	public String decrypt(String key, String content, Context context) throws InvalidKeyException, GeneralSecurityException
	{
		throw new GeneralSecurityException("Decryption is not available in this build");
	}
}
