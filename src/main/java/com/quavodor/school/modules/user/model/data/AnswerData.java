package com.quavodor.school.modules.user.model.data;

import com.quavodor.school.application.model.data.AppData;

/**
 * Answer record with wrapper and primitive fields. The wrapper fields stay null until set, the int
 * fields stay 0.
 */
public class AnswerData extends AppData
{
		private String text ;
		private int answerId ;
		private int threadId ;
		private int noOfLikes;
		/**
		 * Boolean, not boolean, so it can be null. Unboxing it straight into an if throws
		 * NullPointerException.
		 */
		private Boolean isLiked ;
		/**
		 * Long wrapper, so null means no timestamp was set, unlike the int fields, which default
		 * to 0.
		 */
		private Long timestamp ;
		private String textTruncated ;
		/**
		 * The Boolean flags here and below have the same null rule as isLiked.
		 */
		private Boolean isExpert ; 
		private Boolean isExpertSeal ;
		private int userId ;
		private Boolean isMarkOffensive;
		/**
		 * The name is spelt "Attampt". The getter and setter use the same spelling, so keep them
		 * matched.
		 */
		private int noOfInappropriateAttampt;

		/**
		* 
		* @return
		* The text
		*/
		public String getText() {
		return text;
		}

		/**
		* 
		* @param text
		* The text
		*/
		public void setText(String text) {
		this.text = text;
		}

		/**
		* 
		* @return
		* The answerId
		*/
		public int getAnswerId() {
		return answerId;
		}

		/**
		* 
		* @param answerId
		* The answerId
		*/
		public void setAnswerId(int answerId) {
		this.answerId = answerId;
		}

		/**
		* 
		* @return
		* The threadId
		*/
		public int getThreadId() {
		return threadId;
		}

		/**
		* 
		* @param threadId
		* The threadId
		*/
		public void setThreadId(int threadId) {
		this.threadId = threadId;
		}

		/**
		* 
		* @return
		* The noOfLikes
		*/
		public int getNoOfLikes() {
		return noOfLikes;
		}

		/**
		* 
		* @param noOfLikes
		* The noOfLikes
		*/
		public void setNoOfLikes(int noOfLikes) {
		this.noOfLikes = noOfLikes;
		}

		/**
		* 
		* @return
		* The isLiked
		*/
		public Boolean getIsLiked() {
		return isLiked;
		}

		/**
		* 
		* @param isLiked
		* The isLiked
		*/
		public void setIsLiked(Boolean isLiked) {
		this.isLiked = isLiked;
		}

		
		/**
		 * 
		 * @return
		 * The timestamp
		 */
		public Long getTimestamp() {
		return timestamp;
		}
		
		/**
		 * 
		 * @param timestamp
		 * The timestamp
		 */
		public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
		}

		/**
		* 
		* @return
		* The textTruncated
		*/
		public String getTextTruncated() {
		return textTruncated;
		}

		/**
		* 
		* @param textTruncated
		* The textTruncated
		*/
		public void setTextTruncated(String textTruncated) {
		this.textTruncated = textTruncated;
		}

		/**
		 * 
		 * @return
		 * The isExpert
		 */
		public Boolean getIsExpert() {
		return isExpert;
		}

		/**
		 * 
		 * @param isExpert
		 * The isExpert
		 */
		public void setIsExpert(Boolean isExpert) {
		this.isExpert = isExpert;
		}

		/**
		 * 
		 * @return
		 * The isExpertSeal
		 */
		public Boolean getIsExpertSeal() {
		return isExpertSeal;
		}

		/**
		 * 
		 * @param isExpertSeal
		 * The isExpertSeal
		 */
		public void setIsExpertSeal(Boolean isExpertSeal) {
		this.isExpertSeal = isExpertSeal;
		}

		/**
		 * 
		 * @return
		 * The userId
		 */
		public int getUserId() {
		return userId;
		}

		/**
		 * 
		 * @param userId
		 * The userId
		 */
		public void setUserId(int userId) {
		this.userId = userId;
		}
		/**
		 * 
		 * @return
		 * The isMarkOffensive
		 */
		public Boolean getIsMarkOffensive() {
		return isMarkOffensive;
		}

		/**
		 * 
		 * @param isMarkOffensive
		 * The isMarkOffensive
		 */
		public void setIsMarkOffensive(Boolean isMarkOffensive) {
		this.isMarkOffensive = isMarkOffensive;
		}
		
		/**
		 * 
		 * @return
		 * The noOfInappropriateAttampt
		 */
		public int getNoOfInappropriateAttampt() {
		return noOfInappropriateAttampt;
		}

		/**
		 * 
		 * @param noOfInappropriateAttampt
		 * The noOfInappropriateAttampt
		 */
		public void setNoOfInappropriateAttampt(int noOfInappropriateAttampt) {
		this.noOfInappropriateAttampt = noOfInappropriateAttampt;
		}
}
