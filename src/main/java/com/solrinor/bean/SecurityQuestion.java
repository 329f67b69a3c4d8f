package com.solrinor.bean;

import java.io.Serializable;

/**
 * A security question of the user (userBean.question[]).
 */
public class SecurityQuestion implements Serializable {
    private String question;

    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
}
