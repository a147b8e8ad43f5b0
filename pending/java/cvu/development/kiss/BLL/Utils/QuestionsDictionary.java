// PENDING placeholder so the build compiles while the real class is written; delete when the real one lands.
package cvu.development.kiss.BLL.Utils;
public class QuestionsDictionary { public java.util.ArrayList<cvu.development.kiss.DAL.Models.QuestionsModel> populateQuestionsList() { return new java.util.ArrayList<>(); } }
