/*
 * Wraps one MPXJ task as a table row of a Document and turns numbered columns into values through
 * getValue. Many columns are computed straight from the task in a switch. Any other column falls
 * through to ColumnInfo, whose MPXJ field is read from the task and converted by its data type.
 * The Document supplies the calendar for duration conversion, the read-only flag, and recordOf,
 * which maps related MPXJ tasks back to rows for predecessors and successors. keyOffset,
 * levelOffset, outlinePrefix and children are not set in this class, and their defaults of 0,
 * empty and null leave keys, levels and outline numbers unchanged.
 */
package com.brabeza;

import com.brabeza.ui.Interval;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import org.mpxj.Duration;
import org.mpxj.Relation;
import org.mpxj.Task;

/** A task row of the document; the columns of {@link #getValue(int)} are described by {@link ColumnInfo}. */
public class Record implements SolrValue {
    final Document document;
    private final Task task;
    /**
     * Not filled in this class; column 6 joins the texts of their resources.
     */
    final LinkedList<Reference> references = new LinkedList<>();
    /**
     * Null rather than empty when there are no child rows; isExpanded relies on that null.
     */
    List<Record> children;
    /**
     * Added to the unique id and outline level; an offset of 1000 turns uid 7 into key 1007.
     */
    int keyOffset, levelOffset;
    /**
     * Prepended to the outline number in column 10, so prefix "2." and number "1.3" give "2.1.3".
     */
    String outlinePrefix = "";

    Record(Document document, Task task) {
        this.document = document;
        this.task = task;
    }

    /** The MPXJ task. */
    public Task getItem() {
        return task;
    }

    /** Row key: the task's unique id (offset for tasks of a merged subproject); = getValue(181). */
    public Integer getId() {
        Integer uid = task.getUniqueID();
        // A null unique id stays null instead of being offset.
        return uid == null ? null : uid + keyOffset;
    }

    public Integer getKey() {
        return getId();
    }

    public String getName() {
        return task.getName();
    }

    /** The file of a subproject or external task, or null. */
    public String getPath() {
        String path = task.getSubprojectFile();
        return path == null || path.trim().isEmpty() ? null : path;
    }

    /** Initial expand state; FALSE for tasks without children. */
    public Boolean isExpanded() {
        // Only a row with a children list can report expanded, whatever flag the task stores.
        return Boolean.valueOf(children != null && task.getExpanded());
    }

    /** The child rows, or null when there are none. */
    public List<Record> getChildren() {
        return children;
    }

    /** A blank row, showing only its ID. */
    public boolean isBlank() {
        return task.getNull();
    }

    public LinkedList<Reference> getReferences() {
        return references;
    }

    /** Successor keys, linked files (hyperlink, subproject file) and notes. */
    public TaskDependencies getDependencies() {
        LinkedList<DependencyLink> links = new LinkedList<>();
        // Hyperlink first, then subproject file; null or blank entries are skipped.
        for (String path : new String[]{task.getHyperlinkAddress(), getPath()})
            if (path != null && !path.trim().isEmpty())
                links.add(new DependencyLink(path, !path.matches("(?i)(https?|ftp|mailto|news):.*")));
        TaskDependencies dependencies = new TaskDependencies(links, notes());
        for (Relation relation : task.getSuccessors()) {
            // Successors that recordOf cannot map to a row are dropped, so the key list can be
            // shorter than the task's relations.
            Record successor = document.recordOf(relation.getSuccessorTask());
            if (successor != null)
                dependencies.add(successor.getId());
        }
        return dependencies;
    }

    public String getStartText() {
        return task.getStartText();
    }

    public String getFinishText() {
        return task.getFinishText();
    }

    public String getDurationText() {
        return task.getDurationText();
    }

    /** False for an inactive task (shown struck through). */
    public boolean isEnabled() {
        return task.getActive();
    }

    /** An external task (shown gray). */
    public boolean isExternal() {
        return task.getExternalTask();
    }

    /** A task without dates: its cells are shown unformatted. */
    public boolean isPlaceholder() {
        // A blank row is never a placeholder, even though it has no dates.
        return !task.getNull() && task.getStart() == null && task.getFinish() == null;
    }

    /** TRUE for a read-only subproject. */
    public Boolean isLocked() {
        return Boolean.valueOf(task.getSubprojectReadOnly());
    }

    /** The read-only subproject's file. */
    public String getLockOwner() {
        return getPath();
    }

    /** Key of the task's own cell styles (see {@link Context#getCellStyle}). */
    public Integer getStyleKey() {
        return task.getUniqueID();
    }

    public boolean isReadOnly() {
        // Read-only if the subproject is locked, the task is external, or the whole document is
        // read-only.
        return isLocked().booleanValue() || task.getExternalTask() || document.isReadOnly();
    }

    /** Display value: as getValue, but duration columns give an {@link Interval}. */
    public Object get(int column) {
        Object value = getValue(column);
        // Only columns whose ColumnInfo type is DURATION are wrapped; all others return the raw
        // value.
        return ColumnInfo.get(column).getType() == DataType.DURATION ? new Interval((TimeAmount) value) : value;
    }

    /** Raw value of a column (see {@link ColumnInfo}). */
    public Object getValue(int column) {
        // Columns handled here return directly; any other column falls through to the field lookup
        // below.
        switch (column) {
            case 0:
                return task.getID() == null ? 0 : task.getID();
            case 4: {
                TimeAmount m = TimeAmount.of(task.getDuration(), document);
                // A missing duration reads as 0 days rather than null.
                return m == null ? new TimeAmount(0, TimeUnit.DAYS, document) : m;
            }
            case 5:
                return percent();
            case 6: {
                StringBuilder names = new StringBuilder();
                for (Reference r : references)
                    names.append(names.length() > 0 ? ", " : "").append(r.getTarget().getText());
                return names.toString();
            }
            case 8:
                // A null level counts as 0 before levelOffset is added.
                return (task.getOutlineLevel() == null ? 0 : task.getOutlineLevel()) + levelOffset;
            case 9: {
                PredecessorList list = new PredecessorList();
                for (Relation relation : task.getPredecessors()) {
                    // As with successors, predecessors without a row are left out.
                    Record predecessor = document.recordOf(relation.getPredecessorTask());
                    if (predecessor != null)
                        list.getEntries().add(new PredecessorEntry(predecessor));
                }
                return list;
            }
            case 10:
                return task.getOutlineNumber() == null ? null : outlinePrefix + task.getOutlineNumber();
            case 11:
                // Late means under 100 percent and a finish day before today; a task with no
                // finish is never late.
                return Boolean.valueOf(percent() < 100 && finishDay() != null && finishDay().isBefore(LocalDate.now()));
            case 25:
                return TaskConstraint.of(task.getConstraintType());
            case 180:
                // For example, 0 gives NOT_STARTED, 40 gives IN_PROGRESS, and 100 or more gives
                // DONE.
                return TaskStatus.of(percent());
            case 181:
                return getId();
            case 183: {
                TimeAmount m = TimeAmount.of(task.getWork(), document);
                // Work is always returned in hours; at 480 working minutes per day, 2 days become
                // 2 × 480 / 60 = 16 hours.
                return m == null ? new TimeAmount(0, TimeUnit.HOURS, document) : m.convert(TimeUnit.HOURS);
            }
            case 184:
                return notes();
            case 188: case 190:
                return null;
            case 189:
                // Due today means unfinished with a finish day equal to today; a null finish day
                // makes equals false.
                return Boolean.valueOf(percent() < 100 && LocalDate.now().equals(finishDay()));
            case 191:
                return Boolean.valueOf(percent() >= 100);
            case 226:
                return SchedulingMode.of(task.getTaskMode());
        }
        ColumnInfo info = ColumnInfo.get(column);
        // Columns with no MPXJ field give null.
        if (info.field == null)
            return null;
        Object value = task.get(info.field);
        switch (info.getType()) {
            case BOOLEAN:
                // Null and non-Boolean values read as false.
                return Boolean.valueOf(Boolean.TRUE.equals(value));
            case DATE:
                // The LocalDateTime is placed in the system time zone to form a Date.
                return value == null ? null : Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant());
            case DURATION: {
                TimeAmount m = TimeAmount.of((Duration) value, document);
                // Work-typed fields are shown in hours, other durations keep their own unit, and a
                // null duration stays null.
                return m != null && info.field.getDataType() == org.mpxj.DataType.WORK ? m.convert(TimeUnit.HOURS) : m;
            }
            case NUMERIC: case DECIMAL:
                // Any Number becomes a Double; anything else, null included, gives null.
                return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : null;
            default:
                return value;
        }
    }

    private int percent() {
        Number n = task.getPercentageComplete();
        // A null percent counts as 0, and fractions are truncated, so 99.9 reads as 99 and not
        // done.
        return n == null ? 0 : n.intValue();
    }

    private LocalDate finishDay() {
        // Drops the time of day so comparisons with LocalDate.now() are by day.
        return task.getFinish() == null ? null : task.getFinish().toLocalDate();
    }

    private String notes() {
        String notes = task.getNotes();
        // Missing notes become an empty string, so callers never see null.
        return notes == null ? "" : notes;
    }
}
