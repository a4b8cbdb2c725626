/*
 * Groups the parts of one resume into a single object: a ResumeInfo; lists of WorkInfo,
 * EducationInfo and LanguageInfo entries; and one QiwangInfo. It declares no constructor and does
 * no JSON parsing, so every field starts null and callers assemble it through the setters. The
 * list getters return the stored lists themselves.
 */
package com.sytanor.mtpatent.entity;

import java.util.List;

public class ResumeDetailInfo {
    private ResumeInfo resumeInfo;
    private List<WorkInfo> workList;
    private List<EducationInfo> educationList;
    private List<LanguageInfo> languageList;
    private QiwangInfo qiwangInfo;

    public ResumeInfo getResumeInfo() {
        return resumeInfo;
    }

    public void setResumeInfo(ResumeInfo resumeInfo) {
        this.resumeInfo = resumeInfo;
    }

    public List<WorkInfo> getWorkList() {
        return workList;
    }

    public void setWorkList(List<WorkInfo> workList) {
        this.workList = workList;
    }

    public List<EducationInfo> getEducationList() {
        return educationList;
    }

    public void setEducationList(List<EducationInfo> educationList) {
        this.educationList = educationList;
    }

    public List<LanguageInfo> getLanguageList() {
        return languageList;
    }

    public void setLanguageList(List<LanguageInfo> languageList) {
        this.languageList = languageList;
    }

    public QiwangInfo getQiwangInfo() {
        return qiwangInfo;
    }

    public void setQiwangInfo(QiwangInfo qiwangInfo) {
        this.qiwangInfo = qiwangInfo;
    }
}
