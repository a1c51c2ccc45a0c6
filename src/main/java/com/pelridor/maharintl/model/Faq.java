/*
 * One FAQ entry from fetchFaqs, with the question and the answer each in _en and _my variants.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class Faq {
    @SerializedName("question_en")
    public String questionEn;
    @SerializedName("question_my")
    public String questionMy;
    @SerializedName("answer_en")
    public String answerEn;
    @SerializedName("answer_my")
    public String answerMy;
}
