/*
 * Plain holder of a named frequency profile with start, stop, inc, rssi, listentime, idletime and
 * allocationtime, filled by its one constructor in parameter order.
 */
package com.sk.ui.activitys;

class Freq_profile {
	String name;
	int start;
	int stop;
	int inc;
	int rssi;
	int listentime;
	int idletime;
	int allocationtime;
	Freq_profile(String n, int st, int sp, int i, int r, int l, int id, int a) {
		name=n;
		start=st;
		stop=sp;
		inc=i;
		rssi=r;
		listentime=l;
		idletime=id;
		allocationtime=a;
	}
}
