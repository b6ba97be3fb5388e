/*
 * Mutable question-and-answer pair for the payment password. The no-argument constructor leaves
 * both null for the setters, and the other constructor fills both at once.
 */
package com.tz.nsb.bean;

/**
 * 安全支付密码问题
 */
public class PWQuestion {
	private String question;
	private String answer;
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public PWQuestion() {
	}
	public PWQuestion(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}
}
