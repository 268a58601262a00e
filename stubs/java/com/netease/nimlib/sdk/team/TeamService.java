// Stand-in for the NetEase NIM SDK (not served by any registry): creating teams, listing them, inviting members.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface TeamService {
	/**
	 * Creates a team of the logged-in account and the given members. Fails with 1000 when nobody
	 * is logged in and with 404 when a member is not a registered account.
	 */
	InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
			String postscript, List<String> members);

	/**
	 * The teams the logged-in account is a member of, oldest first. Fails with 1000 when nobody is
	 * logged in.
	 */
	InvocationFuture<List<Team>> queryTeamList();

	/**
	 * The team with this id, or null when there is none.
	 */
	Team queryTeamBlock(String teamId);

	/**
	 * Adds the accounts that are not members yet. Fails with 1000 when nobody is logged in, with
	 * 803 when there is no such team, with 802 when the logged-in account is not a member of it
	 * and with 404 when an account is not registered (then nobody is added).
	 */
	InvocationFuture<Void> addMembers(String teamId, List<String> accounts);
}
