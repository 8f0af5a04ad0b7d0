/*
 * Holds one message string for each kind of offline-check failure, and each starts empty so a
 * getter returns "" rather than null until its setter runs; the nested interface gives each kind
 * its own integer code.
 */
package com.quavodor.school.modules.mnOffline.model.data;

import com.quavodor.school.application.model.data.AppData;

public class OfflineError extends AppData{
	
	/**
	 * An empty value means no message has been recorded for that check, but passing null to a
	 * setter makes the matching getter return null.
	 */
	private String md5Error = "";
	private String product_key_file_missingError = "";	
	private String product_id_missingError = "";
	private String data_versionError = "";
	private String expiryError = "";
	private String activationError = "";
	private String decryptionError = "";

	public String getMd5Error() {
		return md5Error;
	}
	public void setMd5Error(String md5Error) {
		this.md5Error = md5Error;
	}
	
	public String getProduct_key_file_missingError() {
		return product_key_file_missingError;
	}
	public void setProduct_key_file_missingError(
			String product_key_file_missingError) {
		this.product_key_file_missingError = product_key_file_missingError;
	}
	public String getProduct_id_missingError() {
		return product_id_missingError;
	}
	public void setProduct_id_missingError(String product_id_missingError) {
		this.product_id_missingError = product_id_missingError;
	}
	public String getData_versionError() {
		return data_versionError;
	}
	public void setData_versionError(String data_versionError) {
		this.data_versionError = data_versionError;
	}
	public String getExpiryError() {
		return expiryError;
	}
	public void setExpiryError(String expiryError) {
		this.expiryError = expiryError;
	}
	public String getActivationError() {
		return activationError;
	}
	public void setActivationError(String activationError) {
		this.activationError = activationError;
	}
	public String getDecryptionError() {
		return decryptionError;
	}
	public void setDecryptionError(String decryptionError) {
		this.decryptionError = decryptionError;
	}
	
	/**
	 * Interface fields are implicitly public static final, so these codes are compile-time
	 * constants that can be used as switch cases; nothing in this class ties a code to a message
	 * field.
	 */
	public interface OfflineErrorType {
		public int MD5 = 501;
		public int PRODUCT_KEY_FILE_MISSING = 500;
		public int PRODUCT_ID_MISSING = 502;
		public int DATA_VERSION_MISSING = 503;
		public int PRODUCT_EXPIRY = 504;
		public int ACTIVATION_ERROR = 505;
		public int DECRYPTION_ERROR = 506;
	};
}
