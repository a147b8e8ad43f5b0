package cvu.development.kiss.DAL.Constants.Enums;

import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.R;

/**
 * Represents fragment titles and tags to identify them
 */
public enum FragmentDescriptor {

	/**
	 * Entries given a drawable carry a menu item icon; those built with the one-argument
	 * constructor get -1 instead.
	 */
	PROFILE(Strings.FRAGMENT_PROFILE,R.drawable.menu_profile),
	MESSAGES(Strings.FRAGMENT_MESSAGES,R.drawable.menu_messages),
	REQUESTS(Strings.FRAGMENT_REQUESTS, R.drawable.menu_requests),
	PHOTOS(Strings.FRAGMENT_PHOTOS, R.drawable.menu_photos),
	SEARCH(Strings.FRAGMENT_SEARCH, R.drawable.menu_search),
	SEARCH_PROFILE(Strings.FRAGMENT_SEARCH_PROFILE, R.drawable.menu_search),
	AUTO_MEGA_FLIRT(Strings.FRAGMENT_AUTO_MEGA_FLIRT, R.drawable.menu_auto_mega_flirt),
	MATCH(Strings.FRAGMENT_MATCH, R.drawable.menu_match),
	LIKE_TO_MEET(Strings.FRAGMENT_LIKE_TO_MEET, R.drawable.menu_carousel),
	EDIT_DETAILS(Strings.FRAGMENT_EDIT_DETAILS, R.drawable.menu_edit),
	MORE(Strings.FRAGMENT_MORE, R.drawable.menu_more),
	SUBSCRIPTION(Strings.FRAGMENT_SUBSCRIPTION, R.drawable.menu_subscription),
	FAVORITES(Strings.FRAGMENT_FAVORITES, R.drawable.menu_favorites),
	UPDATE_LOCATION_DATA(Strings.FRAGMENT_UPDATE_LOCATION, R.drawable.menu_gear),
	LOG_OUT(Strings.FRAGMENT_LOGOUT, R.drawable.menu_logout),

	QUESTIONNAIRE(Strings.FRAGMENT_COMPLETE_QUESTIONS),
	MORE_SETTINGS(Strings.FRAGMENT_MORE_SETTINGS),
	MORE_PUSH_MESSAGES(Strings.FRAGMENT_MORE_PUSH_MESSAGES),
	MORE_TERMS_AND_CONDITIONS(Strings.FRAGMENT_MORE_TERMS_AND_CONDITIONS),
	MORE_PRIVACY(Strings.FRAGMENT_MORE_PRIVACY),
	MORE_CONTACT_US(Strings.FRAGMENT_MORE_CONTACT_US),
	EDIT_PARTNER(Strings.FRAGMENT_EDIT_PARTNER),
	EDIT_PROFILE(Strings.FRAGMENT_EDIT_PROFILE),
	EDIT_DESCRIPTION(Strings.FRAGMENT_EDIT_DESCRIPTION),
	EDIT_APPEARANCE(Strings.FRAGMENT_EDIT_APPEARANCE),
	EDIT_ABOUT(Strings.FRAGMENT_EDIT_ABOUT),
	EDIT_USERNAME_AND_EMAIL(Strings.FRAGMENT_EDIT_USERNAME_AND_EMAIL),
	SEARCH_SETTINGS(Strings.FRAGMENT_SEARCH_SETTINGS, R.drawable.menu_gear),
	MESSAGES_DETAIL(Strings.FRAGMENT_MESSAGE_DETAIL),
	COMPATIBILITY(Strings.FRAGMENT_COMPATIBILITY),
	PHOTO_GALLERY(Strings.FRAGMENT_PHOTO_GALLERY),

	/**
	 * These two use literal tags rather than Strings constants, so getWithTag() must receive
	 * exactly the same text, since matching is case-sensitive.
	 */
	MESSAGE_DETAIL_PROFILE("User Profile"),
	MESSAGE_DETAIL_PROFILE_FROM_POPOVER("Profile Details");





	/**
	 * Constructor
	 * @param tag tag to use to identify fragment*/
	FragmentDescriptor(String tag)	{
		// -1 stands for no icon, so callers of iconResId() must check for it before using the
		// value as a resource.
		this(tag, -1);
	}

	/**
	 * Constructor
	 * @param tag tag to use to identify fragment
	 * @param iconResourceId associated menu item icon*/
	FragmentDescriptor(String tag, int iconResourceId)	{
		_Tag = tag;
		_IconResId = iconResourceId;
	}

	//region PROPERTIES...
	// Cache
	private static FragmentDescriptor[] _Values = null;

	private String _Tag;
	private int _IconResId;
	//endregion

	//region ACCESSORS...
	public int iconResId(){	return _IconResId; }
	public String tag()	{ return _Tag; }
	//endregion

	//region PUBLIC METHODS...

	/**
	 * Gets the FragmentDescriptor with given tag
	 * @param tag tag to match
	 * @return the FragmentDescriptor with given tag*/
	public static FragmentDescriptor getWithTag(String tag)	{
		// values() returns a new array on every call, so it is built once and reused here. The
		// null check is not synchronized, so concurrent first calls can each build an array.
		if (_Values == null) _Values = values();
		// Returns the first entry in declaration order with an equal tag. Returns null when
		// nothing matches, which includes a null argument.
		for (FragmentDescriptor f : _Values) if (f.tag().equals(tag)) return f;
		return null;
	}

	/**
	 * Gets the FragmentDescriptor with given object identifier (ordinal)
	 * @param ordinal object index to fetch
	 * @return the FragmentDescriptor with given object identifier (ordinal)*/
	public static FragmentDescriptor getWithOrdinal(int ordinal)	{
		if (_Values == null) _Values = values();
		// Ordinals equal array indexes, so the match is _Values[ordinal]. The loop returns null
		// instead of throwing for negative or too-large input.
		for (FragmentDescriptor f : _Values) if (f.ordinal() == ordinal) return f;
		return null;
	}
	//endregion
}
