/*
 * Shows the cart lines removed during one business day in a six-column table, with buttons to step
 * one day back or forward. init fetches the data-access beans and builds the table models.
 * activate then picks the current business day, turns it into a start/end window with setTime and
 * fills the table through loadData. The previous and next handlers move the shared date field by
 * one day, relabel the date box and repeat the setTime then loadData sequence. init must run
 * before activate, since loadData and the handlers use the models and beans it creates.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.DateUtils;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.panels.PaymentsModel;
import com.telvozo.pos.printer.TicketParser;
import com.telvozo.pos.ticket.MonthInfo;
import com.telvozo.pos.ticket.orderPaymentInfo;
import com.telvozo.pos.util.InactivityListener;
import com.telvozo.pos.util.ProDefaultTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Acts as both the view and its own bean: getBean and getComponent each return this same instance.
 */
public class JPanelLogCart extends JPanel implements JPanelView, BeanFactoryApp {
    
    
    /**
     * Built in init from the app's ticket device and the system data logic.
     */
    private TicketParser m_TTP;
    /**
     * modelOrder backs jTableOrders once init has run; modelDetail is created alongside it in
     * init.
     */
    protected DefaultTableModel modelOrder, modelDetail;
    protected AppView m_App;
    protected DataLogicSystem dlSystem;
    protected DataLogicSales dlSales;
    private Action logout;
    private InactivityListener listener;
    private Integer delay = 0;
    protected TicketsEditor m_panelticket;
   
    /**
     * Raw rows from getLinesRemovedByDate. loadData casts each element to Object[] and replaces
     * its date slots in place with formatted strings.
     */
    private List tickets;
    private List<orderPaymentInfo> payments;
    private List<orderPaymentInfo> paymentsMonth;
    /**
     * Day-month-year and 24-hour time patterns; dateTimeFormatter is the one loadData applies to
     * the table's two date columns.
     */
    private static final SimpleDateFormat  dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
    private static final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat dateTimeFormatter=new SimpleDateFormat("dd-MM-yyyy HH:mm");

    /**
     * Day totals per payment kind, set to zero in init and rendered by the print methods below.
     */
    private Double cash;
    private Double card;
    private Double cheque;
    private Double free;
    private Double debt;
    /**
     * Month counterparts of the day totals, also zeroed in init.
     */
    private Double cashMonth;
    private Double cardMonth;
    private Double chequeMonth;
    private Double freeMonth;
    private Double debtMonth;
    
    /**
     * Business day currently shown. activate sets it and the previous/next handlers move it by one
     * day, each time just before setTime derives dateStart and dateEnd from it.
     */
    private Date date;
    private int numberOrderMonth;
    private Double totalOrderMonth;
    private List<MonthInfo> listMonths;
    private MonthInfo month;
    private int year;
    private com.telvozo.pos.panels.PaymentsModel m_PaymentsDay = null;
    private com.telvozo.pos.panels.PaymentsModel m_PaymentsMonth = null;
    /**
     * Bounds of the window passed to getLinesRemovedByDate; only setTime assigns them.
     */
    private Date dateStart;
    private Date dateEnd;
    /**
     * Gate for loadData: false after init, cleared again by activate while it resets the view, and
     * set just before activate's own loadData call.
     */
    private boolean load;
    
      /**
       * Headers for the six values each removed-line row carries, in order; loadData formats
       * positions 0 and 3 as dates.
       */
      String columnsOrders[]={"Date suppression","Uitilisateur","N° Commande","Date/Heure Commande","Produit","Qte"};

    
    
        /** Creates new form JPanelLogCart */
    public JPanelLogCart() {
        initComponents();
        
        
         // Replaces the panel's default centered FlowLayout so the title label sits at the left;
         // this must follow initComponents, which creates jPanelTitle.
         jPanelTitle.setLayout(new FlowLayout(FlowLayout.LEFT));
        
    }
     @Override
    public void init(AppView app) throws BeanFactoryException {
    
        m_App = app;
        // Both data-access beans are fetched from the application by fully qualified class name.
        dlSystem = (DataLogicSystem) m_App.getBean("com.telvozo.pos.forms.DataLogicSystem");
        dlSales=(DataLogicSales) m_App.getBean("com.telvozo.pos.forms.DataLogicSales");
         m_TTP = new TicketParser(m_App.getDeviceTicket(), dlSystem);
         // These models replace the placeholder model set in initComponents. loadData later clears
         // and refills this same modelOrder rather than creating a new one.
         modelOrder = new ProDefaultTableModel();
         modelDetail = new ProDefaultTableModel();
         jTableOrders.setRowHeight(40);
        modelOrder.setColumnIdentifiers(columnsOrders);
        jTableOrders.setModel(modelOrder);
        tickets = new ArrayList();
        payments = new ArrayList<>();
        paymentsMonth = new ArrayList<>();
        // Every total starts at zero and no month is selected; load stays false so loadData does
        // nothing until activate runs.
        cash=0.0;
        card=0.0;
        cheque=0.0;
        free=0.0;
        debt=0.0;
        cashMonth=0.0;
        cardMonth=0.0;
        chequeMonth=0.0;
        freeMonth=0.0;
        debtMonth=0.0;
        totalOrderMonth=0.0;
        numberOrderMonth=0;
        month=null;
        year=0;
        load=false;
    }
    
    /**
     * Paints a cell's text red when its row index is in ticketsCancel and black otherwise. The
     * explicit black matters because a table renderer reuses one component, so a red foreground
     * would otherwise carry over to later rows.
     */
    private static class colorCancelCellRenderer extends DefaultTableCellRenderer {
        private final List<Integer> ticketsCancel;
        public colorCancelCellRenderer(List<Integer> ticketsCancel){
            this.ticketsCancel=ticketsCancel;
        }
        @Override
        public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
            Component c = super.getTableCellRendererComponent(table, value,isSelected,hasFocus,row,column);
            // found ends at 1 if any listed index equals the row, so a list of 2 and 5 makes rows
            // 2 and 5 red; an empty list leaves every row black.
            int found=-1;
            for(Integer ticket:ticketsCancel){
                if (row==ticket)
                    found=1;
            }
            if (found==1)
                c.setForeground(Color.red);
            else
                c.setForeground(Color.BLACK);
            return c;
        }
    }
    
        /**
         * Clears the table, queries the lines removed between dateStart and dateEnd and appends
         * each one as a row. When load is false it returns without touching the table.
         */
        public void loadData() throws BasicException{
        if (load){ 
        System.out.println("d s"+dateStart+" - "+dateEnd);
         modelOrder.setRowCount(0);
         
         tickets=dlSystem.getLinesRemovedByDate(dateStart, dateEnd);
         
         for (int i=0;i<tickets.size();i++){
             Object[] rowData = (Object[]) tickets.get(i);
             // Columns 0 and 3 hold dates, which are overwritten in the fetched array itself, so
             // afterwards tickets holds text rather than dates in those slots.
             rowData[0]=dateTimeFormatter.format(rowData[0]); 
             rowData[3]=dateTimeFormatter.format(rowData[3]);
             modelOrder.addRow(rowData);
         }
          // Setting the model again and firing a data change make the table redraw after the
          // refill; an empty result leaves only the headers.
          jTableOrders.setModel(modelOrder);
        modelOrder.fireTableDataChanged();
       
        System.out.println("s"+tickets.size());
        System.out.println("ticks "+tickets);
        }
    }
        
    
    
    /**
     * Each print method formats one total with the application's currency format; the plain ones
     * read the day totals and the Month ones the month totals.
     */
    public String printCash(){
        return Formats.CURRENCY.formatValue(cash);
    }
    
    public String printCheque(){
        return Formats.CURRENCY.formatValue(cheque);
    }
    
    public String printCard(){
        return Formats.CURRENCY.formatValue(card);
    }
    
    public String printFree(){
        return Formats.CURRENCY.formatValue(free);
    }
    public String printDebit(){
        return Formats.CURRENCY.formatValue(debt);
    }
    
    public String printCashMonth(){
        return Formats.CURRENCY.formatValue(cashMonth);
    }
    
    public String printChequeMonth(){
        return Formats.CURRENCY.formatValue(chequeMonth);
    }
    
    public String printCardMonth(){
        return Formats.CURRENCY.formatValue(cardMonth);
    }
    
    public String printFreeMonth(){
        return Formats.CURRENCY.formatValue(freeMonth);
    }
    public String printDebitMonth(){
        return Formats.CURRENCY.formatValue(debtMonth);
    }
    
    public String printTotalOrderMonth(){
        return Formats.CURRENCY.formatValue(totalOrderMonth);
    }
    
    /**
     * Formats today's date from DateUtils with slashes, independent of the day being browsed in
     * the date field.
     */
    public String printDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(DateUtils.getToday());
    }
    
     public String printDateMonth(){
        return month.getName()+" "+year;
    }
    
  
    @Override
    public Object getBean() {
        return this;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void activate() throws BasicException {
        // Picks the business day to show. The hour test's lower bound always holds, so the check
        // reduces to hour <= AppLocal.dateEnd. With dateEnd = 2, the previous day is shown at
        // 01:30 and also at 02:45, and today is shown from 03:00 on.
        Calendar calToday= Calendar.getInstance();
        date = DateUtils.getToday();

            // Avant l'heure de fermeture, on reste sur la journée précédente
            if (calToday.getTime().getHours()>=0 && calToday.getTime().getHours()<=AppLocal.dateEnd  ){
                calToday.setTime(date);
                calToday.add(Calendar.DAY_OF_YEAR, -1);
                date= calToday.getTime();
            }
            
       dlSystem.listPeopleVisible();
        // load is cleared while the navigation bar and window are reset, then set so that the
        // following loadData fills the table for the chosen day.
        load=false;
        
        System.out.println("test activate");
        // The shown day is the business today, so the forward button is hidden: there is no later
        // day to step to.
        next.setVisible(false);
        jdate.setText("Aujourd'hui");
        setTime(date);
        
        load=true;
        loadData();
    }

    @Override
    public boolean deactivate() {
        return true;
    }
    
    
    
    /**
     * Delegates to the system data logic for a named resource.
     */
    public String getResourceAsXML(String sresourcename) {
        return this.dlSystem.getResourceAsXML(sresourcename);
    }
    
   

    
    @Override
    public String getTitle() {
        return "Historique";
    }
    
    
    /**
     * Turns a day into the query window by adding hour offsets from AppLocal. Example with date at
     * a day's midnight, dateStart = 6 and dateEnd = 2: the start is 06:00 that day and, since 6 >=
     * 2, the end is 2 + 24 = 26 hours later, at 02:00 the next day. With dateStart = 8 and dateEnd
     * = 20, the end is 20:00 the same day.
     */
    public void setTime(Date date){
        
        // Date de debut de la journée
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(date);
        calStart.add(Calendar.HOUR_OF_DAY, AppLocal.dateStart);
        
        // Date de fin de la journée
         Calendar calEnd = Calendar.getInstance();
         calEnd.setTime(date);

         dateStart=calStart.getTime();
         // Equal offsets also take the +24 branch, which gives a full 24-hour window rather than
         // an empty one.
         if (AppLocal.dateStart>=AppLocal.dateEnd){
            calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd+24);
         }else{
            calEnd.add(Calendar.HOUR_OF_DAY, AppLocal.dateEnd);
         
         }
         
         dateEnd=calEnd.getTime();
        
    }
    
        /**
         * Builds the widget tree. A title bar sits on top. Below it, the table in a scroll pane
         * sits under a navigation bar with a label, a << button, a read-only date box and a >>
         * button, flanked by two 10-pixel spacer panels.
         */
        private void initComponents() {

                jPanelPrincipal = new javax.swing.JPanel();
                jPanel1 = new javax.swing.JPanel();
                jScrollPane1 = new javax.swing.JScrollPane();
                jTableOrders = new javax.swing.JTable();
                jPanel4 = new javax.swing.JPanel();
                jPanel8 = new javax.swing.JPanel();
                jLabel6 = new javax.swing.JLabel();
                previous = new javax.swing.JButton();
                jdate = new javax.swing.JTextField();
                next = new javax.swing.JButton();
                jPanel9 = new javax.swing.JPanel();
                jPanel2 = new javax.swing.JPanel();
                jPanel6 = new javax.swing.JPanel();
                jPanel7 = new javax.swing.JPanel();
                jPanelTitle = new javax.swing.JPanel();
                jLabel1 = new javax.swing.JLabel();

                setLayout(new java.awt.BorderLayout());

                jPanelPrincipal.setLayout(new java.awt.BorderLayout());

                jPanel1.setLayout(new java.awt.BorderLayout());

                // Placeholder four-column model, replaced in init by modelOrder.
                jTableOrders.setModel(new javax.swing.table.DefaultTableModel(
                        new Object [][] {
                                {null, null, null, null},
                                {null, null, null, null},
                                {null, null, null, null},
                                {null, null, null, null}
                        },
                        new String [] {
                                "Title 1", "Title 2", "Title 3", "Title 4"
                        }
                ));
                jScrollPane1.setViewportView(jTableOrders);

                jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

                jPanel4.setPreferredSize(new java.awt.Dimension(574, 50));
                jPanel4.setLayout(new java.awt.BorderLayout());

                jLabel6.setText("Date jour");
                jLabel6.setPreferredSize(new java.awt.Dimension(60, 40));
                jPanel8.add(jLabel6);

                previous.setText("<<");
                previous.setPreferredSize(new java.awt.Dimension(50, 40));
                previous.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                previousActionPerformed(evt);
                        }
                });
                jPanel8.add(previous);

                // The date box is display-only; the handlers write "Aujourd'hui", "Hier" or a
                // formatted date into it.
                jdate.setEditable(false);
                jdate.setPreferredSize(new java.awt.Dimension(200, 40));
                jdate.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                jdateActionPerformed(evt);
                        }
                });
                jPanel8.add(jdate);

                next.setText(">>");
                next.setPreferredSize(new java.awt.Dimension(50, 40));
                next.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                nextActionPerformed(evt);
                        }
                });
                jPanel8.add(next);

                jPanel4.add(jPanel8, java.awt.BorderLayout.CENTER);

                jPanel9.setPreferredSize(new java.awt.Dimension(200, 50));
                jPanel9.setLayout(new java.awt.BorderLayout());
                jPanel4.add(jPanel9, java.awt.BorderLayout.LINE_END);

                jPanel1.add(jPanel4, java.awt.BorderLayout.PAGE_START);

                jPanel2.setLayout(new java.awt.BorderLayout());
                jPanel1.add(jPanel2, java.awt.BorderLayout.PAGE_END);

                jPanelPrincipal.add(jPanel1, java.awt.BorderLayout.CENTER);

                javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
                jPanel6.setLayout(jPanel6Layout);
                jPanel6Layout.setHorizontalGroup(
                        jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 10, Short.MAX_VALUE)
                );
                jPanel6Layout.setVerticalGroup(
                        jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 444, Short.MAX_VALUE)
                );

                jPanelPrincipal.add(jPanel6, java.awt.BorderLayout.LINE_START);

                jPanel7.setPreferredSize(new java.awt.Dimension(10, 100));

                javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
                jPanel7.setLayout(jPanel7Layout);
                jPanel7Layout.setHorizontalGroup(
                        jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 10, Short.MAX_VALUE)
                );
                jPanel7Layout.setVerticalGroup(
                        jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 444, Short.MAX_VALUE)
                );

                jPanelPrincipal.add(jPanel7, java.awt.BorderLayout.LINE_END);

                add(jPanelPrincipal, java.awt.BorderLayout.CENTER);

                jPanelTitle.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, javax.swing.UIManager.getDefaults().getColor("Button.darkShadow")));
                jPanelTitle.setPreferredSize(new java.awt.Dimension(1197, 50));

                jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
                jLabel1.setText("Log panier");
                jLabel1.setPreferredSize(new java.awt.Dimension(150, 30));
                jPanelTitle.add(jLabel1);

                add(jPanelTitle, java.awt.BorderLayout.PAGE_START);
        }

    /**
     * Steps the shown day back by one and relabels the date box. today and yesterday follow the
     * same early-hour rule as activate: up to hour AppLocal.dateEnd both move back a day, so the
     * labels match the business day rather than the calendar day.
     */
    private void previousActionPerformed(java.awt.event.ActionEvent evt) {
         try {
            Calendar cal = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            Calendar yesterday = Calendar.getInstance();
            yesterday.setTime(DateUtils.getToday());
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            if (today.getTime().getHours()>=0 && today.getTime().getHours()<=AppLocal.dateEnd){
                yesterday.add(Calendar.DAY_OF_YEAR, -1);
                today.add(Calendar.DAY_OF_YEAR, -1);
            }    
            jdate.setText( Formats.DATE.formatValue(cal.getTime()));
            // Days are compared by year, month and day of month only, so the time of day does not
            // matter. The label starts as the formatted date and is overridden by "Aujourd'hui" or
            // "Hier" when one of them matches.
            if (today.getTime().getYear() == cal.getTime().getYear() && today.getTime().getMonth() == cal.getTime().getMonth() && today.getTime().getDate() == cal.getTime().getDate()) {
                next.setVisible(false);
                jdate.setText("Aujourd'hui");
            } else {
                next.setVisible(true);                
            }
            if (yesterday.getTime().getYear() == cal.getTime().getYear() && yesterday.getTime().getMonth() == cal.getTime().getMonth() && yesterday.getTime().getDate() == cal.getTime().getDate()) {
                jdate.setText("Hier");
            } 
            // Stored so the next click starts from it; setTime then rebuilds the window that
            // loadData queries.
            date=cal.getTime();
             setTime(date);
            loadData();
            
        } catch (BasicException ex) {
            // Only logged. By this point date and the label already show the new day, and if the
            // query failed, loadData has already cleared the table.
            Logger.getLogger(JPanelLogCart.class.getName()).log(Level.SEVERE, null, ex);
        } 
    }

    private void jdateActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Mirror of previousActionPerformed, one day forward. When the new day equals the business
     * today, the >> button hides again, so browsing cannot go past it.
     */
    private void nextActionPerformed(java.awt.event.ActionEvent evt) {
         try {
            Calendar cal = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, 1);
            Calendar yesterday = Calendar.getInstance();
            yesterday.setTime(DateUtils.getToday());
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            
            // The formatted label is written before today and yesterday are shifted; the order
            // does not matter because the comparisons below only override it.
            jdate.setText( Formats.DATE.formatValue(cal.getTime()));
              if (today.getTime().getHours()>=0 && today.getTime().getHours()<=AppLocal.dateEnd){
                yesterday.add(Calendar.DAY_OF_YEAR, -1);
                today.add(Calendar.DAY_OF_YEAR, -1);
            }   
            
            if (today.getTime().getYear() == cal.getTime().getYear() && today.getTime().getMonth() == cal.getTime().getMonth() && today.getTime().getDate() == cal.getTime().getDate()) {
                next.setVisible(false);
                jdate.setText("Aujourd'hui");
            } else {
                next.setVisible(true);                
            }
            if (yesterday.getTime().getYear() == cal.getTime().getYear() && yesterday.getTime().getMonth() == cal.getTime().getMonth() && yesterday.getTime().getDate() == cal.getTime().getDate()) {
                jdate.setText("Hier");
            } 
            date=cal.getTime();
            setTime(date);
            loadData();
        } catch (BasicException ex) {
            Logger.getLogger(JPanelLogCart.class.getName()).log(Level.SEVERE, null, ex);
        } 
    }



        private javax.swing.JLabel jLabel1;
        private javax.swing.JLabel jLabel6;
        private javax.swing.JPanel jPanel1;
        private javax.swing.JPanel jPanel2;
        private javax.swing.JPanel jPanel4;
        private javax.swing.JPanel jPanel6;
        private javax.swing.JPanel jPanel7;
        private javax.swing.JPanel jPanel8;
        private javax.swing.JPanel jPanel9;
        private javax.swing.JPanel jPanelPrincipal;
        private javax.swing.JPanel jPanelTitle;
        private javax.swing.JScrollPane jScrollPane1;
        /**
         * Shows modelOrder once init has run, with 40-pixel rows.
         */
        private javax.swing.JTable jTableOrders;
        private javax.swing.JTextField jdate;
        /**
         * Hidden whenever the shown day is the business today.
         */
        private javax.swing.JButton next;
        private javax.swing.JButton previous;
}
