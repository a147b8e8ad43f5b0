/*
 * Keeps one shared copy of the last Address and when it was stored, so callers can reuse it while
 * it is under an hour old.
 */
package cvu.development.kiss.DAL.Models;

import android.location.Address;

public class CachedGeoLocationModel {

	 public static final int ACCEPTED_AGE_IN_MINUTES = 60;

	 static CachedGeoLocationModel _Instance = null;

	 public Address address;
	 public long timestampWhenReceived;


	 public static CachedGeoLocationModel getInstance(){
		 if (_Instance == null){
			 _Instance = new CachedGeoLocationModel();
		 }
		 return _Instance;
	 }

	 public boolean isValid(){
		 // Integer division truncates, so an age of 60 min 59 s counts as 60 and still passes.
		 long age = System.currentTimeMillis() - timestampWhenReceived;
		 // valid while an address is cached and it is at most ACCEPTED_AGE_IN_MINUTES old
		 return (age / (1000 * 60) <= ACCEPTED_AGE_IN_MINUTES) && address != null;
	 }

	 public void update(Address address){
		 timestampWhenReceived = System.currentTimeMillis();
		 this.address = address;
	 }
}
