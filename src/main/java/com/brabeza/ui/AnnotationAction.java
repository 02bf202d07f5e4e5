/*
 * Handles a click on an annotation entry in the task list by opening the annotation dialog for one
 * task record and acting on the result code it leaves behind. Result 1 updates the annotation, and
 * result 3 removes it after a yes/no confirmation. Both paths change the annotation store through
 * AnnotationsUtils, persist it through the ShadowDataFileManager singleton, and then redraw the
 * owning TaskListTab. A read-only task makes the action do nothing.
 */
package com.brabeza.ui;

import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AnnotationAction extends AbstractAction {
    final Record task;
    final Annotation annotation;
    final TaskListTab panel;
    
    /**
     * Holds the three message texts built by the static block: index 1 starts the log line for a
     * failed save after an update, index 0 for a failed save after a removal, and index 2 is the
     * lookup key for the delete confirmation text.
     */
    private static final String[] strings;
    
    AnnotationAction(TaskListTab panel, final String name, final Record task, final Annotation annotation) {
        super(name);
        this.panel = panel;
        this.task = task;
        this.annotation = annotation;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        // For a read-only task the dialog is never opened, so nothing can be changed.
        if (task.isReadOnly())
            return;
        // The outcome is read right after show returns, from static state on AnnotationDialog:
        // result, annotation id, selected name and comment.
        AnnotationDialog.show(task, annotation);
        if (AnnotationDialog.result == 1) {
            // The id edited is the one the dialog reports, not necessarily the annotation this
            // action was built with.
            final long uniqueID = AnnotationDialog.getAnnotationId();
            // modify annotation
            AnnotationsUtils.updateAnnotation(AnnotationDialog.getSelectedName(), AnnotationDialog.getComment(), task.getItem().getUniqueID(), uniqueID);
            try {
                // The change is already made in memory, so a failed save is only logged and the
                // tab is not refreshed.
                ShadowDataFileManager.getInstance().save();
                TaskListTab.refresh(panel);
            } catch (ShadowDataFileException ex) {
                Log.error(strings[1] + ex.getMessage());
                ex.printStackTrace();
            }
            // When TaskListTab.flag is false the method ends here; otherwise control goes on to
            // the result-3 check.
            if (!TaskListTab.flag)
                return;
        }
        if (AnnotationDialog.result == 3) {
            // The same localized text serves as both the message and the title of the
            // confirmation.
            final String question = LocalText.getText(strings[2]);
            if (Environment.confirm(question, question)) {
                final long uniqueID = AnnotationDialog.getAnnotationId();
                AnnotationsUtils.removeAnnotation(task.getItem().getUniqueID(), uniqueID);
                try {
                    ShadowDataFileManager.getInstance().save();
                    TaskListTab.refresh(panel);
                } catch (ShadowDataFileException ex) {
                    Log.error(strings[0] + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }
    
    static {
        // The texts are decoded once, when the class loads.
        strings = new String[]{decode(""), decode(""), decode("")};
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String s) {
        // Each character is XORed with a key picked by its index mod 5, so the keys repeat every
        // five characters; for example, index 7 gives 7 % 5 = 2 and key 97. Empty input returns an
        // empty string, and intern returns the shared canonical instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
