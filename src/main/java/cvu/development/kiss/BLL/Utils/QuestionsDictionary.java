package cvu.development.kiss.BLL.Utils;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.QuestionsModel;
import cvu.development.kiss.R;

import java.util.ArrayList;

/**
 * The compatibility questions, read from res/raw/questions: one question a line, the question and
 * its three answers separated by "|", in the order of the answer strings ("1-2x2-3x...").
 */
public class QuestionsDictionary {

    public ArrayList<QuestionsModel> populateQuestionsList() {
        ArrayList<QuestionsModel> questionsList = new ArrayList<QuestionsModel>();
        String text = DataUtils.getInstance().getRawTextFromStream(
                BlowAKissApplication.getInstance().getResources().openRawResource(R.raw.questions));

        for (String line : text.split("\n")) {
            String[] parts = line.split("\\|");
            if (parts.length == 4)
                questionsList.add(new QuestionsModel(parts[0], parts[1], parts[2], parts[3]));
        }
        return questionsList;
    }
}
