/*
 * Mutable role record filled by SdkMgr.splitRoleMsg; an empty-string default becomes null for any
 * key missing from the parsed message.
 */
package com.evtevex.h5game.qyzj;

public class CreateRoleModel {

    String roleId = "";
    String roleName = "";
    String roleLevel = "";
    String zoneId = "";
    String zoneName = "";
    String dataType = "";
    String uid = "";
    String roleCTime = "";
    String balance = "";// 角色当前游戏币数量
    String vip = "";// vip等级
    String partyName = "";// 帮派名称
    String roleLevelMTime = "";// 角色等级变更时间
}
