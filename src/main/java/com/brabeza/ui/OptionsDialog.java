/*
 * A modal settings dialog with four pages (general, style, date and account) picked from a list on
 * its left. show copies the preferences into static fields with loadSettings, then builds the
 * dialog on first use or pushes those fields into the existing controls with refreshControls, and
 * blocks in setVisible until the user closes the dialog. OK runs saveSettings, which reads every
 * control, clamps the numbers and writes all preferences back. Reset restores defaults for one or
 * all pages and reloads. Controls, values and the single instance are static, and status records
 * how the last showing ended.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateStyle;
import com.brabeza.Document;

public class OptionsDialog extends JDialog implements ActionListener,
	ListSelectionListener
{
  /**
   * The single dialog, created lazily by show. The constructor is private and only show calls it,
   * so buildLayout assigns the static controls below only once.
   */
  private static OptionsDialog instance = null;
  private static JList pageList;
  
  /**
   * Texts of the dialog by index. Some entries are passed through LocalText.getText before display
   * or comparison. Others, such as the mode values at 13 and 16 and the order keys at 0 to 2, are
   * stored in and compared with the preferences as they are.
   */
  private static final String[] TEXT = {
	  decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
	  decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
	  decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
	  decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
	  decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
	  decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
	  decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
	  decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
	  decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
	  decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
  };
  
  /**
   * 0 while the dialog is showing, 1 after OK saved the settings, and 2 after Cancel or the close
   * box, or before any showing.
   */
  public static int status = 2;
  
  private static final String CANCEL_COMMAND = LocalText.getText(decode(prepare("")));
  private static final String OK_COMMAND = LocalText.getText(decode(prepare("")));
  private static final String RESET_COMMAND = LocalText.getText(decode(prepare("")));
  
  private static final String STYLE_KEY_ONE = LocalText.getText(decode(prepare("")));
  private static final String STYLE_KEY_TWO = LocalText.getText(decode(prepare("")));
  private static final String STYLE_KEY_THREE = LocalText.getText(decode(prepare("")));
  
  private static JPanel currentPanel;
  private static JButton okButton, cancelButton, resetButton;
  
  private static ButtonRow pageGeneral;
  private static ButtonRow pageStyle;
  private static ButtonRow pageDate;
  private static ButtonRow pageAccount;
  private static ButtonRow labelColumn;
  private static ButtonRow fieldColumn;
  private static ButtonRow columnsPanel;
  
  /**
   * Index of the page shown: 0 general, 1 style, 2 date, 3 account, the same order as the list
   * entries. Reset with No resets this page.
   */
  private static int pageIndex =0;
  
  private static NumberField countField;
  private static JRadioButton rbFirst;
  private static JRadioButton rbSecond;
  private static NumberField unitField;
  private static JComboBox unitCombo;
  private static ButtonGroup modeGroup;
  private static JCheckBox optionBox;
  private static JComboBox choiceCombo;
  private static JCheckBox flagBox;
  private static JLabel previewLabel;
  private static JRadioButton styleNone;
  private static JRadioButton styleFirst;
  private static JRadioButton styleSecond;
  private static JRadioButton styleThird;
  private static ButtonGroup styleGroup;
  private static JComboBox separatorCombo;
  private static JComboBox formatCombo;
  private static JRadioButton orderRadioOne;
  private static JRadioButton orderRadioTwo;
  private static JRadioButton orderRadioThree;
  private static ButtonGroup orderGroup;
  private static JCheckBox enabledBox;
  private static JCheckBox disableStyleBox;
  private static JCheckBox secondaryBox;
    
  private static InputField nameField;
  private static InputField codeField;
  private static InputField numberField;
  private static JPasswordField passwordField;
  private static JCheckBox passwordToggle;
  private static JLabel passwordLabel;
  
  private static Dimension fieldSize  = new Dimension(180, 20);
  
  private static String modeCommand;
  private static int countValue;
  private static int unitValue;
  private static int altUnitValue;
  private static String choiceValue;
  private static boolean flagValue;
  private static boolean optionValue;
  private static String styleValue;
  private static boolean disableStyleFlag;
  private static boolean secondaryFlag;
  private static String formatPattern;
  private static String orderValue;
  private static String separatorValue;
  private static boolean enabledFlag;
  private static String nameValue;
  private static String codeValue;
  private static int numberValue;
  private static String passwordValue;
  
  /**
   * Set by show when the dialog opens on the account page. While it is true, saveSettings refuses
   * account data that fails its checks. Cancel, Reset and a successful OK clear it.
   */
  private static boolean validateOnSave = false;
  
  private static final String ORDER_ONE_KEY = LocalText.getText(decode(prepare("")));
  private static final String ORDER_TWO_KEY = LocalText.getText(decode(prepare("")));
  private static final String ORDER_THREE_KEY = LocalText.getText(decode(prepare("")));

  public static boolean show(Frame owningFrame)
  {
	  return show(owningFrame, 0);
  }
  
  public static boolean show(Frame owningFrame, int pageIndex)
  {
	  // A nested call while the dialog is up neither reloads nor shows it again; it only reports
	  // success.
	  if (OptionsDialog.status == 0)
		  return true;
	  
	  // Values must be loaded before the constructor runs, because building the pages reads them
	  // for the controls' initial states.
	  boolean loaded = loadSettings();
	  
	  if (loaded)
	  {
		  OptionsDialog.status = 0;
		  
		  if (instance == null)
		  {
			  instance = new OptionsDialog(owningFrame);
		      
		      if (AlternatePathFlag.flag)
		    	  refreshControls();

		  }
		  else
		  {
			  // An existing dialog keeps its controls, so the newly loaded values are pushed into
			  // them here.
			  refreshControls();
		  }
		  
		  if (pageIndex == 3) // Validating account information are required
			  validateOnSave = true;
		  
		  instance.showPage(pageIndex);
		  instance.setLocationRelativeTo(owningFrame);
		  String openSeparator = Preferences.separator().getValue();
		  // On a modal dialog this call blocks until OK or Cancel hides the dialog or the window
		  // is closed. The lines after it run once the user is done.
		  instance.setVisible(true);
		  if (OptionsDialog.status != 1) Preferences.separator().setValue(openSeparator); // the combo stored a preview
		  if (OptionsDialog.status == 0) OptionsDialog.status = 2; // closed with the window's X
		  return true;
	  }
	  
	  OptionsDialog.status = 2;
	  return false;
  }
  
  /**
   * Reached only from show when no instance exists. buildLayout creates every control and assigns
   * the static fields.
   */
  private OptionsDialog(Frame owningFrame)
  {
    super(owningFrame, LocalText.getText(TEXT[3]), true);
    
    buildLayout();
  }
  
  /**
   * Copies every preference into the static value fields and rebuilds the format combo's list. The
   * date order, pattern and separator come from the open document's date style when the date
   * option is enabled and the document has a style; otherwise they come from the stored
   * preferences.
   */
  private static boolean loadSettings()
  {
	// Global Settings  
    modeCommand = Preferences.mode().getValue();
    countValue = Preferences.count().getValue();
    unitValue = Preferences.unit().getValue();
    altUnitValue = Preferences.altUnit().getValue();
    choiceValue = Preferences.choice().getValue();
    flagValue = Preferences.flag().getValue();
    optionValue = Preferences.option().getValue();
    styleValue = Preferences.style().getValue();
    disableStyleFlag = Preferences.disableStyle().getValue();
    secondaryFlag = Preferences.secondary().getValue();
    enabledFlag = Preferences.enabled().getValue();

    Document doc = AppState.getDocument();
    
    if (enabledFlag && doc != null && doc.getDateStyle() != null)
    {
	    DateStyle dateStyle = doc.getDateStyle();

	    String orderKey;
	    
	    // The document's first format component picks the order value: mapped ordinal 1 gives
	    // TEXT[2], 2 gives TEXT[1], anything else TEXT[0]. Without AlternatePathFlag.flag each
	    // case ends in a break; with it, control falls into the later cases and ends on TEXT[0].
	    switch (FormatMap.ordinals[dateStyle.getFormatFirst().ordinal()])
	    {
	    case 1:
	    	orderKey = ORDER_ONE_KEY;
	    	orderValue = TEXT[2];
	    	if (!AlternatePathFlag.flag)
	    		break;
	    case 2:
	    	orderKey = ORDER_TWO_KEY;
	    	orderValue = TEXT[1];
	    	if (!AlternatePathFlag.flag)
	    		break;
	    default:
	    	orderKey = ORDER_THREE_KEY;
	    	orderValue = TEXT[0];
	    }
	    
	    // The pattern is looked up from the style's value and the order value derived just above,
	    // so the switch must come first.
	    formatPattern = DateFormats.lookupPattern(dateStyle.getValue(), orderValue);
	    separatorValue = dateStyle.getDateSeparator();
	    
	    // With AlternatePathFlag.flag set, the stored preferences replace the values taken from
	    // the document.
	    if (AlternatePathFlag.flag)
	    {
	    	formatPattern = Preferences.formatPattern().getValue();
	    	separatorValue = Preferences.separator().getValue();
	    	orderValue = Preferences.order().getValue();
	    }
    }
    else
    {
    	formatPattern = Preferences.formatPattern().getValue();
        separatorValue = Preferences.separator().getValue();
        orderValue = Preferences.order().getValue();
    }
    
    // Account Settings
    nameValue = Preferences.accountName().getValue();
    codeValue = Preferences.accountCode().getValue();
    numberValue = Preferences.accountNumber().getValue();
    passwordValue = Preferences.accountPassword().getValue();
    
    // Rebuilds the format list for the order radios currently selected. On the first showing the
    // combo doesn't exist yet, so the call returns at once.
    refreshFormatCombo();
    
    return true;
  }
  
  /**
   * Reads every control into the value fields and writes them to the preferences. It returns false
   * only when account validation is on and fails. That happens before any preference is written,
   * and the caller then keeps the dialog open.
   */
  private static boolean saveSettings()
  {    
    // Account Settings
    nameValue = nameField.getText();
    codeValue = codeField.getText();
    // An empty number field gives 0. Any other text goes to Integer.parseInt, which throws
    // NumberFormatException on non-digits.
    numberValue = numberField.getText().isEmpty() ? 0 : Integer.parseInt(numberField.getText());
    
    if (validateOnSave)
    {
    	// The data is refused when the name is still the default, the name is shorter than 6
    	// characters, or the code is shorter than 3. For example, name "abcde" fails on length.
    	// Log.log at level 20 only writes a warning to the log; no message box appears.
    	if (nameValue.equals(Preferences.accountName().getDefaultValue()) || nameValue.length() < 6 ||
    			codeValue.length() < 3)
    	{
    		Log.log(20, TEXT[24]);
    		return false;
    	}
    }
    
    // With the toggle ticked, the typed password is kept. With it unticked, the preference's
    // default value is stored, so unticking the box drops a saved password.
    if (passwordToggle.isSelected())
    {
    	passwordValue = new String(passwordField.getPassword());
    	
    	if (AlternatePathFlag.flag)
    		passwordValue = Preferences.accountPassword().getDefaultValue();
    }
    else
    {
    	passwordValue = Preferences.accountPassword().getDefaultValue();
    }
    
    // Global Settings
    modeCommand = modeGroup.getSelection().getActionCommand();
    
    // The second mode radio stores a unit-specific mode instead of its own command. The combo's
    // first unit (TEXT[23]) fills unitValue and stores TEXT[16]; the other unit fills altUnitValue
    // and stores TEXT[13]. An empty unit field counts as 1.
    if (modeCommand.equals(LocalText.getText(TEXT[25])))
    {
    	String unitMode = (String) unitCombo.getSelectedItem();
    	String unitText = unitField.getText();
    	if (unitMode.equals(LocalText.getText(TEXT[23])))
    	{
    	    unitValue = unitText.length() > 0? Integer.parseInt(unitText):1;
    	    modeCommand = TEXT[16];
    	    if (AlternatePathFlag.flag)
    	    {
    	    	altUnitValue = unitText.length() > 0? Integer.parseInt(unitText):1;
    	    	modeCommand = TEXT[13];
    	    }
    	}
    	else
    	{
    		altUnitValue = unitText.length() > 0? Integer.parseInt(unitText):1;
    		modeCommand = TEXT[13];
    	}
    }
    
    // An empty count gives 0, and the clamps below bring every count into 1..100: 0 becomes 1 and
    // 250 becomes 100.
    countValue = countField.getText().isEmpty() ? 0 : Integer.parseInt(countField.getText());
    choiceValue = (String)choiceCombo.getSelectedItem();
    flagValue = flagBox.isSelected();
    optionValue = optionBox.isSelected();
    styleValue = styleGroup.getSelection().getActionCommand();
    disableStyleFlag = disableStyleBox.isSelected();
    secondaryFlag = secondaryBox.isSelected();
    orderValue = orderGroup.getSelection().getActionCommand();
    
    String orderKey;
    
    // Maps the order radio to the stored key: ORDER_ONE_KEY gives TEXT[2], ORDER_TWO_KEY gives
    // TEXT[1], anything else TEXT[0]. refreshControls and refreshFormatCombo use the same mapping,
    // so all three must change together.
    if (orderValue.equals(ORDER_ONE_KEY) && !AlternatePathFlag.flag)
    {
    	orderKey = TEXT[2];
    }
    else if (orderValue.equals(ORDER_TWO_KEY))
    {
    	orderKey = TEXT[1];
    	if (AlternatePathFlag.flag)
    		orderKey = TEXT[0];
    }
    else
    {
    	orderKey = TEXT[0];
    }
    
    Preferences.order().setValue(orderKey);
    
    separatorValue = (String) separatorCombo.getSelectedItem();
    Preferences.separator().setValue(separatorValue); // first: the pattern below is built with it
    // The format is taken by its position in the combo and resolved against the order key chosen
    // above.
    formatPattern = DateFormats.lookupPattern(formatCombo.getSelectedIndex(), orderKey);
    enabledFlag = enabledBox.isSelected();
    
    // Range Validations

    if (countValue < 1)
    {
    	 countValue = 1;
    }
    
    if (countValue > 100)
    	 countValue = 100;
    
    // Unit values below 1 are raised to 1, whether they were just entered or left over from
    // loading.
    unitValue = (unitValue < 1)? 1:unitValue;
    altUnitValue = (altUnitValue < 1)? 1:altUnitValue;
    
    // Update System Preferences
    Preferences.mode().setValue(modeCommand);
    Preferences.count().setValue(countValue);
    Preferences.unit().setValue(unitValue);
    Preferences.altUnit().setValue(altUnitValue);
    Preferences.choice().setValue(choiceValue);
    Preferences.flag().setValue(flagValue);
    Preferences.option().setValue(optionValue);
    Preferences.style().setValue(styleValue);
    Preferences.formatPattern().setValue(formatPattern);
    Preferences.separator().setValue(separatorValue);
    Preferences.separator().setValue(separatorValue);
    Preferences.enabled().setValue(enabledFlag);
    Preferences.disableStyle().setValue(disableStyleFlag);
    Preferences.secondary().setValue(secondaryFlag);
    // Account Settings
    Preferences.accountName().setValue(nameValue);
    Preferences.accountCode().setValue(codeValue);
    Preferences.accountNumber().setValue(numberValue);
    Preferences.accountPassword().setValue(passwordValue);
    
    return true;
  }
  
  /**
   * Every button and the disable-style check box report here, and the branch is chosen by the
   * event's source, not by its action command. Cancel and a successful OK hide the modal dialog,
   * which lets show continue past its setVisible call. A failed save returns without hiding the
   * dialog.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == cancelButton)
    {
      validateOnSave = false;
      setVisible(false);
      status = 2;
      
      if (!AlternatePathFlag.flag)
    	  return;
    }
    
    if (e.getSource() == okButton)
    {
      if (!saveSettings())
      {
    	  return;
      }
      
      validateOnSave = false;
      setVisible(false);
      status = 1;
      
      if (!AlternatePathFlag.flag)
    	  return;
    }
    
    if (e.getSource() == resetButton)
    {
      validateOnSave = false;
      
      // Yes resets all four pages, No resets only the page shown, and Cancel or closing the prompt
      // matches no case and changes nothing.
      int retValue = JOptionPane.showConfirmDialog(this,
        LocalText.getText(TEXT[36]) + LocalText.getText(TEXT[35]),
        LocalText.getText(TEXT[37]),
        JOptionPane.YES_NO_CANCEL_OPTION);
      
      switch (retValue)
      {
      case JOptionPane.YES_OPTION: // -- Reset all pages
          resetPage(0);
          resetPage(1);
          resetPage(2);
          resetPage(3);
          currentPanel.revalidate();
          currentPanel.repaint();
    	  if (AlternatePathFlag.flag)
    	  {
    		  resetPage(pageIndex);
    		  currentPanel.revalidate();
    		  currentPanel.repaint();
    	  }
    	  break;
      case JOptionPane.NO_OPTION: // -- Reset current page
        resetPage(pageIndex);
        currentPanel.revalidate();
        currentPanel.repaint();
        break;
      }
      
      if (!AlternatePathFlag.flag)
    	  return;
    }
    
    // While this box is ticked, the four style radios are disabled, and ticking it writes an
    // information-level log entry.
    if (e.getSource() == disableStyleBox)
    {
    	updateStyleEnablement();
    	if (disableStyleBox.isSelected())
    	{
    		Log.log(10, TEXT[38]);
    	}
    }
  }
  
  private static void updateStyleEnablement()
  {
	  boolean enabled = !disableStyleBox.isSelected();
	  styleNone.setEnabled(enabled);
	  styleFirst.setEnabled(enabled);
	  styleSecond.setEnabled(enabled);
	  styleThird.setEnabled(enabled);
  }
  
  /**
   * Swaps the centre panel for the page at the given index and selects its list entry. Without
   * AlternatePathFlag.flag each case breaks after its page; with it, control falls through to case
   * 3. An index outside 0..3, such as -1 when the list selection is cleared, keeps the previous
   * panel: it was removed above and is added back.
   */
  private void showPage(int index)
  {
	  if (null != currentPanel)
		  getContentPane().remove(currentPanel);
	  
	  pageIndex = index;
	  
	  switch (pageIndex)
	  {
	  case 0:
		  currentPanel = pageGeneral;
		  
		  if (!AlternatePathFlag.flag)
	    	  break;
	  case 1:
		  currentPanel = pageStyle;
		  
		  if (!AlternatePathFlag.flag)
	    	  break;
	  case 2:
		  currentPanel = pageDate;
		  
		  if (!AlternatePathFlag.flag)
	    	  break;
	  case 3:
		  currentPanel = pageAccount;
	  }
	  	  

	  getContentPane().add(currentPanel, BorderLayout.CENTER);
	  // Once the listener is attached, this fires valueChanged, which calls showPage again with
	  // the same index. The entry is already selected then, so no further event follows.
	  pageList.setSelectedIndex(pageIndex);
	  
	  currentPanel.revalidate();
	  currentPanel.repaint();
  }
  
  @Override
  public void valueChanged(ListSelectionEvent event)
  {
    int index = pageList.getSelectedIndex();
    showPage(index);
  }
  
  /**
   * Restores the defaults of the preferences on the given page, then reloads every value and
   * refreshes every control. Edits not yet saved on the other pages are therefore replaced by the
   * stored settings as well.
   */
  private void resetPage(int pageIndex)
  {
	  switch (pageIndex)
	  {
	  case 0:
		  Preferences.mode().reset();
		  Preferences.count().reset();
		  Preferences.unit().reset();
		  Preferences.altUnit().reset();
		  Preferences.choice().reset();
		  Preferences.flag().reset();
		  Preferences.option().reset();
		  
		  // Without AlternatePathFlag.flag each page's case ends here. With it, control falls into
		  // the next page's case, so resetting page 0 also resets pages 1 to 3.
		  if (!AlternatePathFlag.flag)
		  {
			  loadSettings();
			  refreshControls();
			  
			  break;
		  }
	  case 1:
		  Preferences.style().reset();
		  Preferences.disableStyle().reset();
		  Preferences.secondary().reset();
		  
		  if (!AlternatePathFlag.flag)
		  {
			  loadSettings();
			  refreshControls();
			  
			  break;
		  }
	  case 2:
		  Preferences.formatPattern().reset();
		  Preferences.enabled().reset();
		  
		  if (!AlternatePathFlag.flag)
		  {
			  loadSettings();
			  refreshControls();
			  
			  break;
		  }
	  case 3:
		  Preferences.accountName().reset();
		  Preferences.accountCode().reset();
		  Preferences.accountNumber().reset();
		  Preferences.accountPassword().reset();
		  
		  loadSettings();
		  refreshControls();
		  
		  break;
	  // Any other index resets nothing and only reloads the values.
	  default:
		  loadSettings();
		  refreshControls();
	  }
  }
  
  /**
   * Pushes the static value fields into the controls. The stored mode values TEXT[13] and TEXT[16]
   * are compared as they are, and the first radio's mode after LocalText.getText, in line with how
   * saveSettings writes them.
   */
  private static void refreshControls()
  {
	  boolean hours = modeCommand.equals(LocalText.getText(TEXT[17]));
	  rbFirst.setSelected(hours);
	  rbSecond.setSelected(!hours);

	  // Global Settings
	  countField.setText(Integer.toString(countValue));
	  
	  // In TEXT[13] mode the field shows altUnitValue with the second unit selected; in any other
	  // mode it shows unitValue with the first unit.
	  if (modeCommand.equals(TEXT[13]))
	  {
		  unitField.setText(Integer.toString(altUnitValue));
		  unitCombo.setSelectedItem(LocalText.getText(TEXT[46]));
		  
		  if (AlternatePathFlag.flag)
		  {
			  unitField.setText(Integer.toString(unitValue));
			  unitCombo.setSelectedItem(LocalText.getText(TEXT[23]));
		  }
		  
	  }
	  else
	  {
		  unitField.setText(Integer.toString(unitValue));
		  unitCombo.setSelectedItem(LocalText.getText(TEXT[23]));
	  }
	  
	  choiceCombo.setSelectedItem(choiceValue);
	  flagBox.setSelected(flagValue);
	  optionBox.setSelected(optionValue);
	  
	  boolean styleSet = false;
	  
	  // The first of TEXT[15], TEXT[14] and TEXT[12] that matches the stored style selects its
	  // radio. Any other stored style selects styleNone.
	  if (styleValue.equals(LocalText.getText(TEXT[15])))
	  {
		  styleFirst.setSelected(true);
		  styleSet = !AlternatePathFlag.flag;
	  }
	  
	  if (!styleSet && styleValue.equals(LocalText.getText(TEXT[14])))
	  {
		  styleSecond.setSelected(true);
		  styleSet = !AlternatePathFlag.flag;
	  }
	  
	  if (!styleSet)
	  {
		  if (styleValue.equals(LocalText.getText(TEXT[12])))
		  {
			  styleThird.setSelected(true);
			  
			  if (AlternatePathFlag.flag)
				  styleNone.setSelected(true);
		  }
		  else
		  {
			  styleNone.setSelected(true);
		  }
	  }
	  
	  // Pattern Order

	  String currentOrder = Preferences.order().getValue();
	  
	  // The order radios follow the stored order preference, not orderValue, using the same key
	  // mapping as saveSettings.
	  orderRadioOne.setSelected(currentOrder.equals(TEXT[2]));
	  orderRadioTwo.setSelected(currentOrder.equals(TEXT[1]));
	  orderRadioThree.setSelected(currentOrder.equals(TEXT[0]));
	  
	  // Doc Pattern
	  
	  int selected = DateFormats.currentFormatId();
	  
	  // When DateFormats.currentFormatId returns -1, the combo falls back to the item
	  // DateFormats.patternFor gives for the stored order.
	  if (selected != -1)
	  {
		  formatCombo.setSelectedIndex(selected);
		  
		  if (AlternatePathFlag.flag)
			  formatCombo.setSelectedItem(DateFormats.patternFor(Preferences.order().getValue()));
	  }
	  else
	  {
		  formatCombo.setSelectedItem(DateFormats.patternFor(Preferences.order().getValue()));
	  }
	  
	  // Separator
	  
	  String separator = Preferences.separator().getValue();
	  separatorCombo.setSelectedItem(separator);
	  
	  disableStyleBox.setSelected(disableStyleFlag);
	  updateStyleEnablement();
	  secondaryBox.setSelected(secondaryFlag);
	  
	  // Account
	  nameField.setText(nameValue);
	  codeField.setText(codeValue);
	  numberField.setText(Integer.toString(numberValue));
	  
	  // A password still at its default shows as an empty field with the toggle off. Any other
	  // non-empty stored password ticks the toggle and fills the field.
	  if (Preferences.accountPassword().isDefault())
	  {
		  passwordValue = "";
	  }
	  passwordToggle.setSelected(!passwordValue.equals(""));
	  passwordField.setText(passwordValue);
	  // Adds or removes the password row to match the toggle just set.
	  updatePasswordVisibility();
  }
  
  /**
   * Builds the whole dialog once: a fixed-size window scaled by Environment.scaled, the page list
   * on the left, the pages in the centre and Reset, OK and Cancel at the bottom.
   */
  private void buildLayout()
  {
    setResizable(false);
    setSize((int)Environment.scaled(430), (int)Environment.scaled(320));
    
    Vector<String> listData = new Vector<String>();
    
    // The entries are in page index order (general, style, date, account) because the selected
    // index goes straight to showPage.
    listData.add(LocalText.getText(TEXT[8]));
    listData.add(LocalText.getText(TEXT[10]));
    listData.add(LocalText.getText(TEXT[11]));
    listData.add(LocalText.getText(TEXT[7]));
    
    pageList = new JList(listData);
    
    JScrollPane listPane = new JScrollPane(pageList);
    listPane.setPreferredSize(new Dimension(120, 40));
    listPane.setAlignmentX(Component.LEFT_ALIGNMENT);
    
    JPanel leftPane = new JPanel();
    leftPane.setLayout(new BoxLayout(leftPane, BoxLayout.PAGE_AXIS));
    JLabel label = new JLabel(LocalText.getText(TEXT[5]));
    label.setLabelFor(pageList);
    leftPane.add(label);
    leftPane.add(Box.createRigidArea(new Dimension(0,5)));
    leftPane.add(listPane);
    leftPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    
    // The pages must exist before showPage(0) puts one in the centre. The list listener is
    // attached only afterwards, so this first selection doesn't call back.
    buildPages();
    
    showPage(0);
    
    JPanel buttons = new JPanel();
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.LINE_AXIS));
    buttons.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
    buttons.add(Box.createHorizontalGlue());
    
    JButton reset = resetButton = createButton(RESET_COMMAND);
    JButton cancel = cancelButton = createButton(CANCEL_COMMAND);
    JButton ok = okButton = createButton(OK_COMMAND);
    
    buttons.add(reset);
    buttons.add(Box.createRigidArea(new Dimension(10,0)));
    buttons.add(ok);
    buttons.add(Box.createRigidArea(new Dimension(10,0)));
    buttons.add(cancel);
    
    Container content = getContentPane();
    content.add(leftPane, BorderLayout.WEST);
    content.add(currentPanel, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    
    pageList.addListSelectionListener(this);
    
    // Pressing Enter in the dialog presses OK.
    getRootPane().setDefaultButton(ok);
    
    // A final pass sets the controls from the loaded values. This includes the order radios, which
    // buildDatePage leaves unselected, and the password row.
    refreshControls();
  }
  
  private void buildPages()
  {
	// Rows are 30 pixels high and 220 scaled pixels wide, or 30 percent wider when
	// Environment.isSupportedLocale() is true.
	double scale = Environment.isSupportedLocale()? 1.3:1;
    Dimension fieldDimension = new Dimension((int)(Environment.scaled(220) * scale), 30);
    int vpad = 12;
    
    buildGeneralPage(fieldDimension, vpad);
    buildStylePage(fieldDimension, vpad);
    buildDatePage(fieldDimension, vpad);
    buildAccountPage(fieldDimension, vpad);
  }
  
  /**
   * Two parallel columns, labels and fields, are filled in the same order with struts so each
   * label lines up with its field. The password label and field are added later by
   * updatePasswordVisibility, not here.
   */
  private void buildAccountPage(Dimension fullRowDim, int vpad)
  {
	  pageAccount = createPagePanel();
	  int columnLabelWidth = (int)Environment.scaled(65);
	  int columnFieldWidth = (int)Environment.scaled(160);
	  int panelHeight = (int)Environment.scaled(150);
	  int smallVpad = (int)Environment.scaled(15);
	
	  labelColumn = new ButtonRow(new Dimension(columnLabelWidth, panelHeight), 1);
	  fieldColumn = new ButtonRow(new Dimension(columnFieldWidth, panelHeight), 1);
	  columnsPanel = new ButtonRow(new Dimension((int)fullRowDim.getWidth(), 200), 0);
	  
	  labelColumn.addComponent(Environment.verticalStrut((int)Environment.scaled(4)));
	  
	  labelColumn.addText(LocalText.getText(TEXT[33]));
	  labelColumn.addComponent(Environment.verticalStrut(smallVpad));
	  nameField = new InputField(this, null);
	  fieldColumn.addComponent(nameField);
	  fieldColumn.addComponent(Environment.defaultVerticalGap());
	  
	  labelColumn.addText(LocalText.getText(TEXT[31]));
	  labelColumn.addComponent(Environment.verticalStrut(smallVpad));
	  codeField = new InputField(this, null);
	  fieldColumn.addComponent(codeField);
	  fieldColumn.addComponent(Environment.defaultVerticalGap());
	  
	  labelColumn.addText(LocalText.getText(TEXT[34]));
	  labelColumn.addComponent(Environment.verticalStrut(smallVpad));
	  numberField = new InputField(this, null);
	  fieldColumn.addComponent(numberField);
	  fieldColumn.addComponent(Environment.defaultVerticalGap());
	  
	  // Password Row
	  passwordField = new PasswordField(this, null);
	  passwordField.enableInputMethods(true);
	  passwordToggle = new JCheckBox(LocalText.getText(TEXT[29]));
	  PasswordToggleListener toggleListener = new PasswordToggleListener(this);
	  passwordToggle.addActionListener(toggleListener);
	  passwordLabel = new JLabel(LocalText.getText(TEXT[32]) + TEXT[30]);
	  
	  // Assemble
	  
	  columnsPanel.addComponent(labelColumn);
	  columnsPanel.addComponent(fieldColumn);
	  
	  Component[] components = { createLabel(LocalText.getText(TEXT[7])),
			  	Box.createVerticalStrut(vpad), columnsPanel, passwordToggle,
			  	};
	  
	  pageAccount.addComponents(components);
  }
  
  /**
   * While the toggle is ticked, the password label and field are appended to the end of the two
   * columns; otherwise they are removed. Adding a component already in a column moves it rather
   * than duplicating it, so repeated calls leave at most one password row.
   */
  private static void updatePasswordVisibility()
  {
	  if (passwordToggle.isSelected())
	  {
		  labelColumn.addComponent(passwordLabel);
		  fieldColumn.addComponent(passwordField);

		  if (AlternatePathFlag.flag)
		  {
			  labelColumn.remove(passwordLabel);
			  fieldColumn.remove(passwordField);
		  }
	  }
	  else
	  {
		  labelColumn.remove(passwordLabel);
		  fieldColumn.remove(passwordField);
	  }
	  
	  labelColumn.revalidate();
	  labelColumn.repaint();
	  columnsPanel.revalidate();
	  columnsPanel.repaint();
  }
  
  private void buildGeneralPage(Dimension fieldDimension, int vpad)
  {
    pageGeneral = createPagePanel();
    
    ButtonRow countRow = new ButtonRow(fieldDimension, 0);
    ButtonRow unitRow = new ButtonRow(fieldDimension, 0);
    ButtonRow optionRow = new ButtonRow(fieldDimension, 0);
    ButtonRow choiceRow = new ButtonRow(fieldDimension, 0);
    ButtonRow flagRow = new ButtonRow(fieldDimension, 0);
    
    // The first mode radio starts selected when the stored mode equals its localized label.
    // TEXT[30] is appended to its caption, as it is to the second radio and the password label.
    rbFirst = countRow.addRadioButton(LocalText.getText(TEXT[17]), modeCommand.equals(LocalText.getText(TEXT[17])));
    StringBuffer caption = new StringBuffer(rbFirst.getText());
    caption.append(TEXT[30]);
    rbFirst.setText(caption.toString());
    countRow.addText(LocalText.getText(TEXT[41]));
    countField = countRow.addNumberField(Integer.toString(countValue), 1, 100, 3);
    countRow.addText(LocalText.getText(TEXT[45]));
    countRow.setLayout(new BoxLayout(countRow, BoxLayout.X_AXIS));
    
    // Unit values below 1 are shown as 0 on this page; saveSettings raises any value below 1 back
    // to 1.
    if (unitValue < 1)
        unitValue = 0;
    
    if (altUnitValue < 1)
      altUnitValue = 0;
    
    // The second mode radio covers both unit-specific modes, TEXT[16] and TEXT[13], that
    // saveSettings stores.
    rbSecond = unitRow.addRadioButton(LocalText.getText(TEXT[25]),
            modeCommand.equals(TEXT[16]) || modeCommand.equals(TEXT[13]));
    caption = new StringBuffer(rbSecond.getText());
    caption.append(TEXT[30]);
    rbSecond.setText(caption.toString());
    unitRow.addText(LocalText.getText(TEXT[44]));
    
    Vector<String> units = new Vector<String>();
    units.add(LocalText.getText(TEXT[23]));
    units.add(LocalText.getText(TEXT[46]));
    
    String number;
    String scale;
    // The unit shown follows the stored mode, as in refreshControls: TEXT[13] shows altUnitValue
    // with the second unit, and any other mode shows unitValue with the first.
    if (modeCommand.equals(TEXT[13]))
    {
      number = Integer.toString(altUnitValue);
      scale = LocalText.getText(TEXT[46]);
      
      if (AlternatePathFlag.flag)
      {
    	  number = Integer.toString(unitValue);
          scale = LocalText.getText(TEXT[23]);
      }
    }
    else
    {
      number = Integer.toString(unitValue);
      scale = LocalText.getText(TEXT[23]);
    }
    
    unitField = unitRow.addNumberField(number, 1, 100, 3);
    unitRow.addText(" ");
    unitCombo = unitRow.addComboBox(units, scale);
    UnitComboListener itemListener = new UnitComboListener(this);
    unitCombo.addItemListener(itemListener);
    
    // Exactly one of the two radios is set before they join the group. When a selected button is
    // added to a ButtonGroup that already has a selection, the button is deselected.
    boolean firstSelected = modeCommand.equals(LocalText.getText(TEXT[17]));
    rbFirst.setSelected(firstSelected);
    rbSecond.setSelected(!firstSelected);
    
    modeGroup = new ButtonGroup();
    modeGroup.add(rbFirst);
    modeGroup.add(rbSecond);
    
    optionBox = optionRow.addCheckBox(LocalText.getText(TEXT[42]), optionValue);
    
    Vector<String> choices = new Vector<String>();
    choices.add(LocalText.getText(TEXT[40]));
    choices.add(LocalText.getText(TEXT[47]));
    
    choiceRow.addText(LocalText.getText(TEXT[49]));
    choiceCombo = choiceRow.addComboBox(choices, choiceValue);
    choiceRow.addText(LocalText.getText(TEXT[39]));
    
    flagBox = flagRow.addCheckBox(LocalText.getText(TEXT[48]), flagValue);
    
    Component[] components = { createLabel(LocalText.getText(TEXT[43])),
      Box.createVerticalStrut(vpad), countRow, unitRow, optionRow, choiceRow,
      flagRow };
    
    pageGeneral.addComponents(components);
  }
  
  private void buildStylePage(Dimension fieldDimension, int vpad)
  {
	boolean noneSelected;
	boolean firstSelected;
	boolean secondSelected;
	boolean thirdSelected;
    pageStyle = createPagePanel();
    
    ButtonRow styleRow = new ButtonRow(fieldDimension, 0);
    
    String defaultValue = LocalText.getText(TEXT[20]);
    String valueOne = LocalText.getText(TEXT[15]);
    String valueTwo = LocalText.getText(TEXT[14]);
    String valueThree = LocalText.getText(TEXT[12]);
    
    String style = "";
    boolean styleFound = false;
    
    // Chooses the preview caption key. The default style gives no caption text, and the three
    // named styles give STYLE_KEY_ONE to STYLE_KEY_THREE. An unknown style also leaves the caption
    // without text.
    if (styleValue.equals(defaultValue))
    {
    	style = "";
    	styleFound = !AlternatePathFlag.flag;
    }
    if (!styleFound && styleValue.equals(valueOne))
    {
    	style = STYLE_KEY_ONE;
    	styleFound = !AlternatePathFlag.flag;
    }
    if (!styleFound && styleValue.equals(valueTwo))
    {
    	style = STYLE_KEY_TWO;
    	styleFound = !AlternatePathFlag.flag;
    }
    if (!styleFound && styleValue.equals(valueThree))
    	style = STYLE_KEY_THREE;
          
    previewLabel = styleRow.addIconLabel(style, new ImageIcon(Environment.getBasePath()
      + TEXT[18]));
    
    noneSelected = styleValue.equals(defaultValue);
    styleNone = styleRow.addRadioButton(defaultValue, noneSelected);
    
    firstSelected = styleValue.equals(valueOne);
    styleFirst = styleRow.addRadioButton(valueOne, firstSelected);
    
    secondSelected = styleValue.equals(valueTwo);
    styleSecond = styleRow.addRadioButton(valueTwo, secondSelected);
    
    thirdSelected = styleValue.equals(valueThree);
    styleThird = styleRow.addRadioButton(valueThree, thirdSelected);
    
    styleGroup = new ButtonGroup();
    styleGroup.add(styleNone);
    styleGroup.add(styleFirst);
    styleGroup.add(styleSecond);
    styleGroup.add(styleThird);

    // Each style radio gets its own preview listener, built with this dialog.
    ActionListener listenerOne = new StyleNonePreviewListener(this);
    styleNone.addActionListener(listenerOne);
    ActionListener listenerTwo = new StyleFirstPreviewListener(this);
    styleFirst.addActionListener(listenerTwo);
    ActionListener listenerThree = new StyleSecondPreviewListener(this);
    styleSecond.addActionListener(listenerThree);
    ActionListener listenerFour = new StyleThirdPreviewListener(this);
    styleThird.addActionListener(listenerFour);
    
    ButtonRow disableStyleRow = new ButtonRow(fieldDimension, 0);
    disableStyleBox = disableStyleRow.addCheckBox(LocalText.getText(TEXT[22]), disableStyleFlag);
    // The dialog itself listens to this box, so actionPerformed's last branch enables or disables
    // the style radios.
    disableStyleBox.addActionListener(this);
    
    ButtonRow secondaryRow = new ButtonRow(fieldDimension, 0);
    secondaryBox = secondaryRow.addCheckBox(LocalText.getText(TEXT[19]), secondaryFlag);
    
    Component[] components = { createLabel(LocalText.getText(TEXT[21])),
      Box.createVerticalStrut(vpad), previewLabel, styleNone, styleFirst,
      styleSecond, styleThird, disableStyleRow, secondaryRow };
    
    pageStyle.addComponents(components);
  }
  
  private void buildDatePage(Dimension fieldDimension, int vpad)
  {
	pageDate = createPagePanel();

	pageDate.add(createLabel(LocalText.getText(TEXT[11])));
	pageDate.add(Box.createVerticalStrut(vpad));
	pageDate.addText(LocalText.getText(TEXT[26]));
	
	// The order radios start unselected. refreshControls, run at the end of buildLayout, selects
	// the one that matches the stored order.
	orderRadioOne = pageDate.addRadioButton(ORDER_ONE_KEY, false);
	orderRadioTwo = pageDate.addRadioButton(ORDER_TWO_KEY, false);
	orderRadioThree = pageDate.addRadioButton(ORDER_THREE_KEY, false);
	
	OrderListener radioListener = new OrderListener(this);
	orderRadioOne.addActionListener(radioListener);
	orderRadioTwo.addActionListener(radioListener);
	orderRadioThree.addActionListener(radioListener);
	
	orderGroup = new ButtonGroup();
	orderGroup.add(orderRadioOne);
	orderGroup.add(orderRadioTwo);
	orderGroup.add(orderRadioThree);
	
	String datePattern = Preferences.formatPattern().getValue();
	String separator = Preferences.separator().getValue();
	
	// The format list shows the current date formatted in each available pattern for the stored
	// order.
	Vector<String> formats = DateFormats.formatAll(Calendar.getInstance().getTime(), Preferences.order().getValue());
	
	ButtonRow formatRow = new ButtonRow(fieldDimension, 0);
	formatCombo = formatRow.addComboBox(formats, datePattern);
	
	ButtonRow separatorRow = new ButtonRow(fieldDimension, 0);
	separatorRow.addText(TEXT[27]);
	separatorCombo = separatorRow.addComboBox(LocalText.choices, separator);
	// The listener receives the separator as it was when the page was built.
	SeparatorListener listener = new SeparatorListener(this, separator);
	separatorCombo.addItemListener(listener);
	
	pageDate.add(separatorRow);
	pageDate.add(formatRow);
	pageDate.add(Box.createVerticalStrut(vpad));
	
	ButtonRow enabledRow = new ButtonRow(fieldDimension, 0);
	enabledBox = enabledRow.addCheckBox(TEXT[28], enabledFlag);
	pageDate.add(enabledBox);
	
  }
  
  private ButtonRow createPagePanel()
  {
    ButtonRow p = new ButtonRow(new Dimension(240, 200), 1);
    p.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
    
    return p;
  }
  
  /**
   * Every button reports to the dialog. The action command is set to the label, but
   * actionPerformed tells the buttons apart by source.
   */
  private JButton createButton(String label)
  {
	  JButton b = new JButton(label);
	  b.setActionCommand(label);
	  b.addActionListener(this);
	  
	  return b;
  }
  
  private JLabel createLabel(String text)
  {
    JLabel label = new JLabel(text);
    Font font = label.getFont();
    label.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
    
    return label;
  }
  
  /**
   * Refills the format combo for the order the radios show and keeps the previously selected
   * position. When nothing was selected, it selects the pattern DateFormats.patternFor gives for
   * that order.
   */
  private static void refreshFormatCombo()
  {
	  // loadSettings calls this before the first dialog is built, when no combo exists yet.
	  if (null == formatCombo)
		  return;
	    
	  String orderKey;
	  
	  if (orderRadioOne.isSelected() && !AlternatePathFlag.flag)
	  {
		orderKey = TEXT[2];
	  }
	  else if (orderRadioTwo.isSelected())
	  {
		orderKey = TEXT[1];
		
		if (AlternatePathFlag.flag)
			orderKey = TEXT[0];
	  }
	  else
	  {
		orderKey = TEXT[0];
	  }
	    
	  // removeAllItems clears the selection, so the index has to be read before the combo is
	  // emptied.
	  int selected = formatCombo.getSelectedIndex();
	  
	  formatCombo.removeAllItems();

	  Vector<String> formats = DateFormats.formatAll(Calendar.getInstance().getTime(), orderKey);
	  String format;
	  for (@SuppressWarnings("rawtypes") Iterator elements = formats.iterator(); elements.hasNext();)
	  {
		  format = (String) elements.next();
		  formatCombo.addItem(format);
		  
		  if (AlternatePathFlag.flag)
		  {
			  formatCombo.setSelectedItem(DateFormats.patternFor(orderKey));
			  return;
		  }
	  }
	  
	  if (selected != -1)
	  {
		  formatCombo.setSelectedIndex(selected);
		  
		  if (!AlternatePathFlag.flag)
		  {
			  return;
		  }
		  
	  }
	  
	  formatCombo.setSelectedItem(DateFormats.patternFor(orderKey));

  }
  
  static void refreshPassword()
  {
	  updatePasswordVisibility();
  }
  
  static int getAltUnitValue()
  {
	  return altUnitValue;
  }
  
  static NumberField getUnitField()
  {
	  return unitField;
  }
  
  static int getUnitValue()
  {
	  return unitValue;
  }
  
  static JLabel getPreviewLabel()
  {
	  return previewLabel;
  }
  
  static String getStyleKeyOne()
  {
	  return STYLE_KEY_ONE;
  }
  
  static String getStyleKeyTwo()
  {
	  return STYLE_KEY_TWO;
  }
  
  static String getStyleKeyThree()
  {
	  return STYLE_KEY_THREE;
  }
  
  static void updateFormatCombo()
  {
	  refreshFormatCombo();
  }
  
  static JComboBox getSeparatorCombo()
  {
	  return separatorCombo;
  }
  
  static Dimension getFieldSize()
  {
	  return fieldSize;
  }
  
  // First step of unmasking a stored string constant: single characters get an extra xor.
  private static char[] prepare(String text)
  {
	  char[] chars = text.toCharArray();
	  
	  if (chars.length == 1)
		  chars[0] ^= 0x3d;
	  
	  return chars;
  }
  
  // Second step of unmasking: xor every character with a five-value cycling key.
  private static String decode(char[] chars)
  {
	  for (int index = 0; index < chars.length; index++)
	  {
		  int key;
		  
		  switch (index % 5)
		  {
		  case 0:
			  key = 101;
			  break;
		  case 1:
			  key = 40;
			  break;
		  case 2:
			  key = 55;
			  break;
		  case 3:
			  key = 75;
			  break;
		  default:
			  key = 61;
			  break;
		  }
		  
		  chars[index] = (char) (chars[index] ^ key);
	  }
	  
	  return new String(chars).intern();
  }
}
