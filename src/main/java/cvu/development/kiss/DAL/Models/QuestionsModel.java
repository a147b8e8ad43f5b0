/*
 * Holds one compatibility question with its three answer texts, plus the answers picked by the
 * member and by the partner. The picks are plain ints that stay 0 until set, which is outside the
 * 1 to 3 answer range. The question and answer texts cannot change after construction.
 */
package cvu.development.kiss.DAL.Models;

/**
 * A compatibility question with its three answers and the answers (1 to 3) both members gave.
 */
public class QuestionsModel {

    private String Question, Answer1, Answer2, Answer3;
    private int UserAnswer, PartnerAnswer;

    public QuestionsModel(String question, String answer1, String answer2, String answer3) {
        this.Question = question;
        this.Answer1 = answer1;
        this.Answer2 = answer2;
        this.Answer3 = answer3;
    }

    public String getQuestion() { return Question; }
    public String getAnswer1() { return Answer1; }
    public String getAnswer2() { return Answer2; }
    public String getAnswer3() { return Answer3; }
    public int getUserAnswer() { return UserAnswer; }
    public void setUserAnswer(int userAnswer) { this.UserAnswer = userAnswer; }
    public int getPartnerAnswer() { return PartnerAnswer; }
    public void setPartnerAnswer(int partnerAnswer) { this.PartnerAnswer = partnerAnswer; }
}
