/*
 * Shows the signed-in user's answers next to another member's answers for the same set of
 * questions. onCreate reads the other member's encoded answers, photo URL, sex and name from the
 * intent extras. It builds the question list, fills each question's own and partner answer from
 * two encoded strings, and attaches the inner adapter. The adapter draws one row per question,
 * turning each stored answer number into its text and loading both profile photos when a row is
 * first inflated. Without extras no field is read and no adapter is attached, so the screen stays
 * unfilled.
 */
package cvu.development.kiss.UI.ActivityCompatibility;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.PhotoUtils;
import cvu.development.kiss.BLL.Utils.QuestionsDictionary;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Integers;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.QuestionsModel;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;

import java.util.ArrayList;

public class ActivityCompatibility extends Activity {
	/**
	 * Built in onCreate and then filled in place by populateWithAnswers; the adapter reads it by
	 * row position.
	 */
	private ArrayList<QuestionsModel> _QuestionsList;
	private DataUtils _DataUtils;
	private UserModel _UserModel;
	/**
	 * Encoded answer string of the other member, in the same format populateWithAnswers parses for
	 * the current user.
	 */
	private String _CompatibilityAnswers;
	private String _CompatibilityUrl;
	private String _CompatibilitySex;
	private String _CompatibilityName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compatibility);

		_UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();
		_DataUtils = DataUtils.getInstance();

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			_CompatibilityAnswers = bundle.getString("answers");
			_CompatibilityUrl = bundle.getString("picUrl");
			_CompatibilitySex = bundle.getString("sex");
			_CompatibilityName = bundle.getString("name");

			// Populate questions with user answer and partner response
			QuestionsDictionary dictionary = new QuestionsDictionary();
			// The list has to exist before either populateWithAnswers call, because both index
			// into it by position.
			_QuestionsList = dictionary.populateQuestionsList();
			populateWithAnswers(_UserModel.getProfile().getQuestionAnswers(),
					true);
			populateWithAnswers(_CompatibilityAnswers, false);

			ListView list = (ListView) findViewById(R.id.compatibilityList);
			list.setAdapter(new CompatibilityAdapter());

			TextView compatibilityMe = (TextView) findViewById(R.id.compatibilityMe);
			// Falls back to the search name only when the nickname is null; an empty nickname is
			// still shown.
			compatibilityMe.setText(getString(R.string.me)
					+ " "
					+ (_UserModel.getProfile().getNickname() == null ? _UserModel
							.getProfile().getSearchName() : _UserModel
							.getProfile().getNickname()));
			TextView compatibilityYou = (TextView) findViewById(R.id.compatibilityYou);
			// Any sex value other than Strings.FEMALE gets the "him" label.
			compatibilityYou.setText((_CompatibilitySex.equals(Strings.FEMALE) ? getString(R.string.her)
					: getString(R.string.him))
					+ " " + _CompatibilityName);
		}
	}

	/**
	 * Splits on the letter x, then each piece on a dash, and stores the number after the dash
	 * against the question at the same position. For example, "1-2x2-3" gives answer 2 to question
	 * 0 and answer 3 to question 1. The number before the dash is not compared with the question.
	 * The string needs at least as many pieces as there are questions, and each piece needs a
	 * parsable integer after its dash.
	 */
	private void populateWithAnswers(String allAnswersString, boolean mine) {
		String[] parsedQuestionAnswers = allAnswersString.split("[x]");
		// There are as many answers generated as there are questions
		for (int i = 0; i < _QuestionsList.size(); i++) {
			// 0-index represents question, 1-index represents answer selection
			String[] aQuestion = parsedQuestionAnswers[i].split("[-]");
			if (mine) {
				_QuestionsList.get(i).setUserAnswer(Integer.parseInt(aQuestion[1]));
			} else {
				_QuestionsList.get(i).setPartnerAnswer(
						Integer.parseInt(aQuestion[1]));
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		View customActionBarView = getLayoutInflater().inflate(
				R.layout.actionbar_login_create, null);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar
				.setCustomView(customActionBarView,
						new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
								ActionBar.LayoutParams.MATCH_PARENT));

		// The title view is looked up only after the custom action bar layout that holds it has
		// been attached.
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(Strings.FRAGMENT_COMPATIBILITY);

		return super.onCreateOptionsMenu(menu);
	}

	class ViewHolder {
		public TextView question;
		public TextView answerMe;
		public TextView answerYou;
		public ImageView picMe;
		public ImageView picYou;
	}

	class CompatibilityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports no rows until the question list exists.
			return _QuestionsList == null ? 0 : _QuestionsList.size();
		}

		@Override
		public Object getItem(int position) {
			return _QuestionsList == null && _QuestionsList.get(position) == null ? null
					: _QuestionsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply the positions, since rows map one to one onto the question list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				// inflate the layout
				holder = new ViewHolder();
				convertView = View.inflate(ActivityCompatibility.this,
						R.layout.list_compatibility, null);
				holder.question = (TextView) convertView
						.findViewById(R.id.compatibilityQuestion);
				holder.answerMe = (TextView) convertView
						.findViewById(R.id.compatibilityResponseMe);
				holder.answerYou = (TextView) convertView
						.findViewById(R.id.compatibilityResponseYou);
				holder.picMe = (ImageView) convertView
						.findViewById(R.id.compatibilityImgMe);
				holder.picYou = (ImageView) convertView
						.findViewById(R.id.compatibilityImgYou);

				// Both photos are loaded only for newly inflated rows; recycled rows keep their
				// images, which is enough because every row shows the same two people. An empty
				// URL shows the gender placeholder instead.
				if (!_CompatibilityUrl.equals("")) {
					Picasso.with(ActivityCompatibility.this)
							.load(_CompatibilityUrl).into(holder.picYou);
				} else {
					holder.picYou.setImageResource(PhotoUtils.getInstance()
							.getImageResourceByGender("0", _CompatibilitySex));
				}
				// Own photo choice: a nonzero count from getPic loads an image URL built with both
				// flags false. Otherwise a positive count from getPich uses both flags true. If
				// neither holds, the gender placeholder based on getPich and sex is shown.
				String numPhotos = _DataUtils.extractDigits(_UserModel
						.getProfile().getPic());
				if (_DataUtils.isValidString(numPhotos)
						&& Integer.parseInt(numPhotos) != 0) {
					String profilePhotoURL = _DataUtils
							.composeMemberImageURLWithTimeout(_UserModel
									.getProfile().getId(), 1, false, false,
									3600000L);
					Picasso.with(ActivityCompatibility.this)
							.load(profilePhotoURL).into(holder.picMe);
				} else {
					numPhotos = _DataUtils.extractDigits(_UserModel
							.getProfile().getPich());
					if (_DataUtils.isValidString(numPhotos)
							&& Integer.parseInt(numPhotos) > 0) {
						String profilePhotoURL = _DataUtils
								.composeMemberImageURLWithTimeout(
										_UserModel.getProfile().getId(), 1,
										true, true,
										3600000L);
						Picasso.with(ActivityCompatibility.this)
								.load(profilePhotoURL).into(holder.picMe);
					} else {
						holder.picMe.setImageResource(PhotoUtils.getInstance()
								.getImageResourceByGender(
										_UserModel.getProfile().getPich(),
										_UserModel.getProfile().getSex()));
					}
				}

				convertView.setTag(holder);
			} else {
				// recycle the already inflated view
				holder = (ViewHolder) convertView.getTag();
			}

			QuestionsModel question = _QuestionsList.get(position);
			// Question texts are stored without the trailing question mark, which is added here.
			holder.question.setText(question.getQuestion() + "?");
			holder.answerMe.setText(getAnswer(question.getUserAnswer(),
					position));
			holder.answerYou.setText(getAnswer(question.getPartnerAnswer(),
					position));

			return convertView;
		}

		/**
		 * Maps a stored answer number to its text for the row. QUESTION_ANSWER_1 and
		 * QUESTION_ANSWER_2 select the first two options, and any other value, including an unset
		 * one, falls through to the third.
		 */
		public String getAnswer(int answerId, int position) {
			String answer;
			if (answerId == Integers.QUESTION_ANSWER_1) {
				answer = _QuestionsList.get(position).getAnswer1();
			} else if (answerId == Integers.QUESTION_ANSWER_2) {
				answer = _QuestionsList.get(position).getAnswer2();
			} else {
				answer = _QuestionsList.get(position).getAnswer3();
			}
			return answer;
		}
	}

}
