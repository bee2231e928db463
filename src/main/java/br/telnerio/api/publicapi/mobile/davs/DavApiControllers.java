/*
 * Five REST controllers, one per DAV document type. Each maps a /public-api/v1 path onto
 * DavMobileApiController configured with its TipoDocumentoDAV. Every endpoint comes from that base
 * class, and these classes only choose the path and the type.
 */
package br.telnerio.api.publicapi.mobile.davs;

import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

public interface DavApiControllers {

    @RestController
    @RequestMapping("/public-api/v1/prevendas")
    class Prevenda extends DavMobileApiController {
        Prevenda() {
            super(TipoDocumentoDAV.PREVENDA);
        }
    }

    @RestController
    @RequestMapping("/public-api/v1/orcamentos")
    class Orcamento extends DavMobileApiController {
        Orcamento() {
            super(TipoDocumentoDAV.ORCAMENTO);
        }
    }

    @RestController
    @RequestMapping("/public-api/v1/pedidos")
    class Pedido extends DavMobileApiController {
        Pedido() {
            super(TipoDocumentoDAV.PEDIDO);
        }
    }

    @RestController
    @RequestMapping("/public-api/v1/ordens-servico")
    class OrdemServico extends DavMobileApiController {
        OrdemServico() {
            super(TipoDocumentoDAV.DAV_OS);
        }
    }

    @RestController
    @RequestMapping("/public-api/v1/pedidos-faturamento")
    class PedidoFaturamento extends DavMobileApiController {
        PedidoFaturamento() {
            super(TipoDocumentoDAV.PEDIDO_FATURAMENTO);
        }
    }
}
