import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.swing.JFrame;

/**
 * Shows the system print dialog at (50,50), limited to services that can print a Printable with
 * the attributes in p. service is the printer chosen, or null when the dialog was cancelled or
 * there was no printer.
 */
class PrintFrame extends JFrame
{
 PrintService service;
 public PrintFrame(PrintOptions p)
 {
  DocFlavor flavor=DocFlavor.SERVICE_FORMATTED.PRINTABLE;
  PrintService services[]=PrintServiceLookup.lookupPrintServices(flavor, p);
  // With no service to choose from there is no dialog, and service stays null.
  if(services.length>0)
   service=ServiceUI.printDialog(null, 50, 50, services, null, flavor, p);
 }
}
