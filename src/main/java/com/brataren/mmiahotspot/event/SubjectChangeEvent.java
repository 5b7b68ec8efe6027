/*
 * Immutable event carrying a subject name and a subject id. The constructor takes the name first,
 * and since both are Strings a swapped call compiles without warning.
 */
package com.brataren.mmiahotspot.event;

/**
 * EventBus 事件：发布时选定的话题（名称和Id）。
 */
public class SubjectChangeEvent {

    private final String subjectName;
    private final String subjectId;

    public SubjectChangeEvent(String subjectName, String subjectId) {
        this.subjectName = subjectName;
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }
}
