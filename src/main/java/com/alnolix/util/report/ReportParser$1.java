package com.alnolix.util.report;

/*package*/ class ReportParser$1 {
}
