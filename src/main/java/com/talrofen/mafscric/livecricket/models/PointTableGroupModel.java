/*
 * Pairs a group name with its list of PointTableModel rows. It is Serializable, and so is
 * PointTableModel, so the whole group, including its list, can be serialized.
 */
package com.talrofen.mafscric.livecricket.models;

import java.io.Serializable;
import java.util.ArrayList;

public class PointTableGroupModel implements Serializable {
    String groupName;


    ArrayList<PointTableModel> teamspointTable;

    public PointTableGroupModel(String groupName, ArrayList<PointTableModel> teamspointTable) {
        this.groupName = groupName;
        this.teamspointTable = teamspointTable;
    }

    public String getGroupName() {
        return groupName;
    }

    public ArrayList<PointTableModel> getTeamspointTable() {
        return teamspointTable;
    }
}
