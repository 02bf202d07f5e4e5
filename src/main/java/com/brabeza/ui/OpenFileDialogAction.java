/*
 * Listens on the open file chooser. On an approve event it stores the chosen file's absolute path
 * in AppState.filePath and replaces it with what validateFile returns. When that result is null,
 * it schedules a new OpenDialogTask 100 ms later so the chooser comes up again; otherwise it
 * starts loading.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

 class OpenFileDialogAction extends AbstractAction {

  final OpenFileDialog dialog;

  OpenFileDialogAction(OpenFileDialog dialog){
    super(); this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent event){
    // The chooser fires this listener on cancel as well, so only APPROVE_SELECTION goes on.
    if (!JFileChooser.APPROVE_SELECTION.equals(event.getActionCommand())) return;
    AppState.filePath = ((JFileChooser)event.getSource()).getSelectedFile()
            .getAbsolutePath();
    AppState.filePath = dialog.frame.validateFile(AppState.filePath);
    if (AppState.filePath==null) {
      // The chooser is reopened through the scheduler, and OpenDialogTask then uses invokeLater,
      // so the new dialog is shown only after this event has been handled.
      AppState.scheduler.schedule(new
              OpenDialogTask(dialog.frame),100L);
      return;
    }
    dialog.frame.startLoading();
  }

  private static final String commandName = initCommandName();

  // Recovers the embedded command literal by XOR-ing each char with a repeating five-value mask.
  private static String initCommandName() {
    final char[] xs = "".toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 5) {
        case 0: mask = 94; break;
        case 1: mask = 92; break;
        case 2: mask = 6; break;
        case 3: mask = 29; break;
        default: mask = 110; break;
      }
      if (i < xs.length) xs[i] ^= mask;
      i++;
    } while (i < xs.length);
    return new String(xs).intern();
  }

}
