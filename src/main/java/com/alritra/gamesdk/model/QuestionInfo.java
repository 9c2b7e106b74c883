/*
 * Model of the add-info reply: a list of entries whose fields are not read.
 */
package com.alritra.gamesdk.model;

import java.util.List;

/**
 * Reply of the customer-service add-info call: the question's entries.
 */
public class QuestionInfo {

	public List<QuestionDetail> data;

	/**
	 * One entry of a question. No field of it is read yet.
	 */
	public static class QuestionDetail {
	}
}
