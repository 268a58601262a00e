// Stand-in for the NetEase NIM SDK (not served by any registry): creating teams.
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
}
