/*
 * Pairs a name with a list of SkillsItemInfo entries. It declares no constructor, so both fields
 * start null until the setters fill them.
 */
package com.sytanor.mtpatent.entity;

import java.util.List;

public class SkillsInfo {
    private String name;
    private List<SkillsItemInfo> skillItemList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SkillsItemInfo> getSkillItemList() {
        return skillItemList;
    }

    public void setSkillItemList(List<SkillsItemInfo> skillItemList) {
        this.skillItemList = skillItemList;
    }
}
