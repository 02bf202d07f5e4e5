package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

import com.brabeza.Context;

public class JFrameRibbonTest extends AppState
 {

  public static RibbonView ribbon;

  private JPanel splitPanel;

  public static JFrameRibbonTest ribbonFrame;
  private JSplitPane ribbonSplitPane;

  protected static void updatePageButtons( ProjectAware page)
  {
    if( (7 == page.getType()) || (  (9 == page.getType()) ) )
    {
      toggledComponents.add( ribbon.printButton);
      toggledComponents.add( ribbon.fileMenu.printPreviewButton );
    }

    if( !(page instanceof CopyablePage) )
    {
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).selectAllButton);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).copyButton);
    }
    if( !(page instanceof RibbonTextItem) )
    {
      toggledComponents.add( ribbon.fileMenu.exportButton);
      toggledComponents.add( ribbon.fileMenu.helpButton);
      toggledComponents.add( ribbon.fileMenu.settingsButton);
    }
    else if( !menus.exportItem.isEnabled() ) // export keeps its own condition (updateWindowState)
      toggledComponents.add( ribbon.fileMenu.exportButton);

    try
    {
    if( !(page instanceof ZoomablePage) || (page.getContext().getName().equals(
            LocalText.getText(strings2[7]))) )
    {
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).zoomInButton);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).zoomOutButton);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).zoomMenuButton);
    }
    }
    catch (Exception ex)
    {}
    if( !(page instanceof FilterablePage) )
    {
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).typeCombo);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).levelCombo);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).dateCombo);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).statusCombo);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).resourceCombo);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).typeLabel);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).levelLabel);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).dateLabel);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).statusLabel);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).resourceLabel);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).filterCheckBox);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).linkedSelectionRadio);
      toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).unlinkedSelectionRadio);
    }
  }

  public static void refreshEnabledState()
  {
    ribbon.backButton.setEnabled( PageHistory.hasPrevious());
    ribbon.forwardButton.setEnabled( PageHistory.hasNext());
  }

  public void setControlsEnabled( boolean flag)
  {
    ribbon.printButton.setEnabled(flag);
    ribbon.fileMenu.printPreviewButton.setEnabled( flag );
  }

  @Override
  public void paint( Graphics g)
  {
      super.paint(g);
  }
  private JPanel contentPanel;
  private java.awt.event.ActionListener actionListener;
  private static final Log log = new Log();

  public static Font ribbonDefaultFont;
  static boolean initialized;

  public JFrameRibbonTest()
  {
    super();
    int flag = LocalText.flag;
    ribbonFrame = this;

    Context.initialize();

    int defaultSize;
    if( Environment.isMac() )
    {
        defaultSize = 10;
    }
    else if( Environment.getLaunchMode() == 1 )
    {
        defaultSize = flag != 0 ? 12 : 10;
    }
    else
    {
        defaultSize = 12;
    }

    if( LocalText.getText(JFrameRibbonTest.strings2[5]).equals(JFrameRibbonTest.strings2[3]) == false )
    {
        defaultSize = 11;
    }

      try
      {
          ribbonDefaultFont = new Font(JFrameRibbonTest.strings2[0], Font.PLAIN,
                  defaultSize);
      }
      catch( Exception ex)
      {
          try
          {
              ribbonDefaultFont = new Font(JFrameRibbonTest.strings2[6],
                      Font.PLAIN, defaultSize);
          }
          catch( Exception ex2)
          {
              ribbonDefaultFont = new Font(JFrameRibbonTest.strings2[4],
                      Font.PLAIN, defaultSize);
          }
      }

    setRootPane( new CustomRootPane( this ));

    buildLayout();
    ribbon.addContent( mainPanel );
    actionListener = graphAction;

    trackComponent( ribbon.printButton );
    trackComponent( ribbon.fileMenu.printPreviewButton );
    trackComponent( ribbon.backButton );
    trackComponent( ribbon.forwardButton );
    toggledComponents.add( ribbon.fileMenu.exportButton);
    toggledComponents.add( ribbon.fileMenu.helpButton);
    toggledComponents.add( ribbon.fileMenu.settingsButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).selectAllButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).copyButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).zoomInButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).zoomOutButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).zoomMenuButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).typeCombo);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).levelCombo);

    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).selectAllButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).copyButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).homeButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).timelineButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).graphButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).printPreviewButton);

    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).dateCombo);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).statusCombo);

    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).resourceCombo);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).typeLabel);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).levelLabel);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).dateLabel);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).statusLabel);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).resourceLabel);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).filterCheckBox);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).linkedSelectionRadio);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).unlinkedSelectionRadio);

    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).resourcesButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).chartButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).gridButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).listButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).refreshButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).detailOnClickButton);

    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).linkedSelectionButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).resourcesButton);
    toggledComponents.add( ((SpreadsheetRibbonPanel) ribbon.tabPane).unlinkedSelectionButton);

    setMinimumSize( new Dimension( 525, 50 ));

    new ThemeApplier(this).apply( ribbon.getHeaderPanel());
    
    if( !Environment.isMac() )
    {
		    new FrameEdgeResizer( this );

		    getSize();
		    ComponentAdapter resizeListener = new ResizeListener( this );
		    addComponentListener( resizeListener );
		    resizeListener.componentResized( null );
		}
    
    if( Environment.isMac())
      ribbon.windowButtonPanel.removeAll();

    pack();

    restoreBounds();
// build and show
    if( checkStartupFile())
    {
      loaded = true;
      ready = true;
      setVisible( true );
      return;
    }

    if( Environment.isMac() )
      if( null != macFileAssociation )
        filePath = macFileAssociation.getFileName();
  
    if(( null != filePath ) && ( 0 < filePath.length()))
    {
      filePath = validateFile( filePath );
      if( null != filePath )
        startLoading();
  
      loaded = true;
    }
    else
    {
      filePath = null;

      scheduler.schedule( new OpenDialogTask(this), 100 );
    }

      ready = true;
      setVisible( true);

    if( AppState.inProgress )
      LocalText.flag++;
  }

  @Override
  public void setExtendedState( int state )
  {
    // when maximizing on the primary screen, keep the frame inside the screen insets
    if( (state & MAXIMIZED_BOTH) == MAXIMIZED_BOTH )
    {
      Rectangle bounds = getGraphicsConfiguration().getBounds();
      Rectangle maxBounds;
      if( bounds.x == 0 && bounds.y == 0 )
      {
        Insets insets = getToolkit().getScreenInsets( getGraphicsConfiguration());
        maxBounds = new Rectangle( insets.left, insets.top,
                bounds.width - insets.right - insets.left,
                bounds.height - insets.bottom - insets.top );
      }
      else
      {
        maxBounds = null;
      }
      super.setMaximizedBounds( maxBounds );
    }
    super.setExtendedState( state );
  }

   private void buildLayout()
   {
       contentPanel = new JPanel();
       ribbon = new RibbonView();
       splitPanel = new JPanel();
       ribbonSplitPane = new JSplitPane();
       contentPanel.setOpaque(false);
       setContentPane(contentPanel);
       contentPanel.setLayout(new BorderLayout());
       ribbon.setBackground(new Color(102, 255, 102));
       contentPanel.add(ribbon, BorderLayout.CENTER);

       splitPanel.setLayout(new BorderLayout());

       ribbonSplitPane.setBorder(null);
       splitPanel.add(ribbonSplitPane, BorderLayout.CENTER);

       setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
       setTitle(JFrameRibbonTest.strings2[2]);
       setFont(new Font(JFrameRibbonTest.strings2[0], Font.PLAIN, 12));
       pack();
   }

  public static void main( String[] args )
   {
     int flag = LocalText.flag;
      Environment.initLookAndFeel();

      Initializer.initialize();
      new Setup();
      
      if (Environment.getLaunchMode() == 0)
      {
         programFolder = new ProgramFolderResolver().resolveFolder();
      }
      
      boolean authOnly = Environment.checkStatus( false, 0, true );
      if( authOnly == false )
      {
        System.exit( 0 );
      }
      ribbonEnabled = Environment.checkStatus( false, 2, false);

      if( Environment.isMac() == false )
      {
        StringBuffer fileArgs = new StringBuffer();
        boolean takeFolder = false;
        int count = args.length;
        String arg;
        for( int i = 0; i < count; i++ )
        {
          if( flag != 0 )
            break;

          arg = args[i];
          if( null != arg )
          {
            log.log( JFrameRibbonTest.strings2[30] + arg + JFrameRibbonTest.strings2[24]);
            if( takeFolder )
            {
              if( 0 == programFolder.length())
              {
                log.log( JFrameRibbonTest.strings2[10] );
                programFolder  = arg;
              }
              takeFolder = false;
              if( flag == 0 )continue;
            }
            if( !arg.startsWith( "" ))
            {
              fileArgs.append( arg + " " );
              if( flag == 0 )
                continue;
            }
            if( arg.equals( JFrameRibbonTest.strings2[14] ))
            {
              takeFolder = true;
              if( flag == 0 )
                continue;
            }
            if( arg.equals( JFrameRibbonTest.strings2[20] ))
            {

              closing = true;
              if( flag == 0 )
                continue;
            }
            if( arg.equals(JFrameRibbonTest.strings2[26] )
            && (JFrameRibbonTest.ribbonEnabled || Environment.checkStatus(false, 0, true)
                 
                ))
            {
              System.exit( JFrameRibbonTest.runCommandLine( args ));
            }
          }
        }
        filePath = fileArgs.toString().trim();
      }
      if( Environment.getLaunchMode() == 0 )
      {
        prepareUIDefaults();
        UIManager.put( JFrameRibbonTest.strings2[16], new Color(235, 237, 240));
        UIManager.put(JFrameRibbonTest.strings2[25], Color.white );

        UIManager.put( JFrameRibbonTest.strings2[11], new Color(235, 237, 240));
        UIManager.put( JFrameRibbonTest.strings2[9], new Color(223, 227, 232));
        UIManager.put( JFrameRibbonTest.strings2[12], new Color(235, 237, 240));
        UIManager.put( JFrameRibbonTest.strings2[18], new Color(235, 237, 240));
        UIManager.put( JFrameRibbonTest.strings2[29], new Color(235, 237, 240));
        UIManager.put( JFrameRibbonTest.strings2[28], Color.white );
        UIManager.put( JFrameRibbonTest.strings2[25], new Color( 235, 237, 240));
        UIManager.put(JFrameRibbonTest.strings2[22], new Color(235, 237, 240));
        UIManager.put(JFrameRibbonTest.strings2[31], new Color(235, 237, 240));
        UIManager.put( JFrameRibbonTest.strings2[13], new Color(235, 237, 240));
        ClassicRibbonBorder ribbonBorder = new ClassicRibbonBorder( 0, new Color( 223, 227, 232 ), new Color( 223, 227, 232 ), new Color( 177, 181, 186 ), new Color( 223, 227, 232 ));
        UIManager.put(JFrameRibbonTest.strings2[15], ribbonBorder);

        ClassicButtonBorder buttonBorder = new ClassicButtonBorder( 0, new Color( 223, 227, 232 ), new Color( 223, 227, 232 ), new Color( 177, 181, 186 ), new Color( 223, 227, 232 ));
        UIManager.put(JFrameRibbonTest.strings2[32], buttonBorder);
        UIManager.put(JFrameRibbonTest.strings2[17], buttonBorder);
        UIManager.getDimension(JFrameRibbonTest.strings2[8] );
        UIManager.put(JFrameRibbonTest.strings2[23], new Dimension(17, 17));

      }
      else
      {
        prepareUIDefaults();
        UIManager.put( JFrameRibbonTest.strings2[16], new Color(235, 237, 240));
        UIManager.put(JFrameRibbonTest.strings2[25], Color.white );

        UIManager.put( JFrameRibbonTest.strings2[11], new Color(235, 237, 240));
        UIManager.put( JFrameRibbonTest.strings2[9], new Color(223, 227, 232));
        UIManager.put( JFrameRibbonTest.strings2[12], new Color(235, 237, 240));
        UIManager.put( JFrameRibbonTest.strings2[18], new Color(235, 237, 240));
        UIManager.put( JFrameRibbonTest.strings2[29], new Color(235, 237, 240));
        UIManager.put( JFrameRibbonTest.strings2[28], Color.white );
        UIManager.put( JFrameRibbonTest.strings2[25], new Color( 235, 237, 240));
        UIManager.put(JFrameRibbonTest.strings2[22], new Color(235, 237, 240));
        UIManager.put(JFrameRibbonTest.strings2[31], new Color(235, 237, 240));
        UIManager.put( JFrameRibbonTest.strings2[13], new Color(235, 237, 240));
        ModernRibbonBorder ribbonBorder = new ModernRibbonBorder( 0, new Color( 223, 227, 232 ), new Color( 223, 227, 232 ), new Color( 177, 181, 186 ), new Color( 223, 227, 232 ));
        UIManager.put(JFrameRibbonTest.strings2[15], ribbonBorder);

        ModernButtonBorder buttonBorder = new ModernButtonBorder( 0, new Color( 223, 227, 232 ), new Color( 223, 227, 232 ), new Color( 177, 181, 186 ), new Color( 223, 227, 232 ));
        UIManager.put(JFrameRibbonTest.strings2[32], buttonBorder);
        UIManager.put(JFrameRibbonTest.strings2[17], buttonBorder);
        UIManager.getDimension(JFrameRibbonTest.strings2[8] );
        UIManager.put(JFrameRibbonTest.strings2[23], new Dimension(17, 17));

      }

      System.getProperties().setProperty( JFrameRibbonTest.strings2[21], JFrameRibbonTest.strings2[27]);
      System.getProperties().setProperty( JFrameRibbonTest.strings2[19], JFrameRibbonTest.strings2[27] );


      JFrameRibbonTest frame = new JFrameRibbonTest();
      frame.setDefaultCloseOperation( javax.swing.JFrame.EXIT_ON_CLOSE );
  }


  /** UI defaults common to both looks, set before the ribbon's own colours and borders. */
  static void prepareUIDefaults()
  {
    javax.swing.ToolTipManager.sharedInstance().setInitialDelay( 300 );
    javax.swing.JPopupMenu.setDefaultLightWeightPopupEnabled( false );
  }

  /** Keeps the window's size and divider place for the next start; called before the program ends. */
  static void prepareExit()
  {
    if( null != ribbonFrame && ribbonFrame.isShowing() && ( ribbonFrame.getExtendedState() & MAXIMIZED_BOTH ) == 0 )
      ribbonFrame.saveSize();
  }

  public static void applyDefaultFont( java.awt.Container container )
  {
    applyFont( container, ribbonDefaultFont );
  }

  public static void applyFontSize( java.awt.Container container, int fontSize )
  {
    Font font = ribbonDefaultFont;
    if( ribbonDefaultFont == null )
    {
        return;
    }
    if( ribbonDefaultFont.getSize() != fontSize )
    {
      font = new Font( ribbonDefaultFont.getFontName(), Font.PLAIN, fontSize );
    }

    applyFont( container, font );
  }

  public static void applyFont( java.awt.Container container, Font font )
  {
    int flag = LocalText.flag;
    if( font == null )
    {
        return;
    }
    container.setFont( font );
    Component[] components = container.getComponents();

    for( int i = 0; i < components.length; i++ )
    {

      if( components[i] instanceof java.awt.Container)
      {
        java.awt.Container childContainer = (java.awt.Container)components[i];
        childContainer.setFont( font );
        applyFont( childContainer, font );
        if( flag == 0 )
          continue;
      }
      if( components[i] instanceof JRootPane)
      {
        java.awt.Container childContainer = (java.awt.Container)components[i];
        childContainer.setFont( font );
        applyFont( childContainer, font );
        if( flag == 0 )
          continue;
      }

      if( ( components[i] instanceof JButton) ||
          ( components[i] instanceof JLabel) ||
          ( components[i] instanceof JComboBox) )
        ((JComponent)components[i]).setFont( font );

      if( flag != 0 )
        break;
    }
  }

  public void setRibbonTitle( String text )
  {
    ribbon.setTitle( text );
  }

  public void registerComboBox( javax.swing.JComboBox comboBox )
  {
   ribbon.getTabPane().copyResourceItems( comboBox );
  }

   public void forwardAction( java.awt.event.ActionEvent e )
   {
    actionListener.actionPerformed( e );
   }

  public void zoom( boolean increase )
  {
    menus.zoom( increase );
  }

    private static final String[] strings2;

    // the string table is stored XOR-masked and unmasked once when the class loads
    static
    {
      String[] masked = {
          "", "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", "", "", "", ""
      };
      strings2 = new String[masked.length];
      for( int n = 0; n < masked.length; n++ )
      {
        char[] chars = masked[n].toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
          int key;
          switch( i % 5 )
          {
            case 0:
              key = 53;
              break;
            case 1:
              key = 94;
              break;
            case 2:
              key = 127;
              break;
            case 3:
              key = 96;
              break;
            default:
              key = 55;
              break;
          }
          chars[i] = (char)( chars[i] ^ key );
        }
        strings2[n] = new String( chars ).intern();
      }
    }
}
