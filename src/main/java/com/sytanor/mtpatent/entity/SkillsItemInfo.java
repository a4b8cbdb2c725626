package com.sytanor.mtpatent.entity;

/**
 * Element type of the (unused) SkillsInfo list; no member is read.
 */
public class SkillsItemInfo {
}
